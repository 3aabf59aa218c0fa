package app.task;

/**
 * Declares no methods; the type parameters only name input and result.
 */
public interface Converter<TInput, TResult> {

}
