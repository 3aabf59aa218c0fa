package api;

import com.dz.flashbt.bean.BootStrpModel;
import com.dz.http.model.BaseEntity;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The backend API, relative to the base URL (pref "sp.dev.url" or the default in AppContext).
 */
public interface ApiRequest {

    /** Registers the device; answers the user and the ad units. */
    @POST("boot/report")
    Observable<BaseEntity<BootStrpModel>> reportBoot(@Body HashMap<String, Object> params);

    /** Reports a finished memory clean. */
    @POST("clean/report")
    Observable<BaseEntity<Object>> reportClean();

    /** Uploads the FCM token (keys "token" and "type"). */
    @POST("fcm/token")
    Observable<BaseEntity<Object>> uploadFcmToken(@Body HashMap<String, Object> params);
}
