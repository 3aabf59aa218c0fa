/*
 * Connects Android data binding to this app's layouts by turning an inflated root view and its
 * layout resource id into the matching generated binding class. A static table first maps each
 * R.layout id to a small local constant. The view's tag, which must name the same layout, is then
 * checked before the binding is built. Reverse tables map tag strings back to layout ids and
 * binding-variable ids to names. Layouts not listed here return null or 0, and the framework then
 * looks in the dependency mapper that collectDependencies supplies.
 */
package com.dz.flashbt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.flashbt.databinding.ActivityAccelerateBindingImpl;
import com.dz.flashbt.databinding.ActivityAccelerateCompleteBindingImpl;
import com.dz.flashbt.databinding.ActivityAuthorizationBindingImpl;
import com.dz.flashbt.databinding.ActivityBatteryCompleteBindingImpl;
import com.dz.flashbt.databinding.ActivityBatteryScanBindingImpl;
import com.dz.flashbt.databinding.ActivityCpuCompleteBindingImpl;
import com.dz.flashbt.databinding.ActivityCpuScanBindingImpl;
import com.dz.flashbt.databinding.ActivityGuideAccelerateBindingImpl;
import com.dz.flashbt.databinding.ActivityGuideCompleteBindingImpl;
import com.dz.flashbt.databinding.ActivityWebBindingImpl;
import com.dz.flashbt.databinding.ViewTitleCommonBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants begin at 1, because 0 is the value that SparseIntArray returns for an
   * unknown key.
   */
  private static final int LAYOUT_ACTIVITYACCELERATE = 1;

  private static final int LAYOUT_ACTIVITYACCELERATECOMPLETE = 2;

  private static final int LAYOUT_ACTIVITYAUTHORIZATION = 3;

  private static final int LAYOUT_ACTIVITYBATTERYCOMPLETE = 4;

  private static final int LAYOUT_ACTIVITYBATTERYSCAN = 5;

  private static final int LAYOUT_ACTIVITYCPUCOMPLETE = 6;

  private static final int LAYOUT_ACTIVITYCPUSCAN = 7;

  private static final int LAYOUT_ACTIVITYGUIDEACCELERATE = 8;

  private static final int LAYOUT_ACTIVITYGUIDECOMPLETE = 9;

  private static final int LAYOUT_ACTIVITYWEB = 10;

  private static final int LAYOUT_VIEWTITLECOMMON = 11;

  /**
   * Maps R.layout resource ids to the local constants above; sized for its 11 entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accelerate, LAYOUT_ACTIVITYACCELERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accelerate_complete, LAYOUT_ACTIVITYACCELERATECOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authorization, LAYOUT_ACTIVITYAUTHORIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_battery_complete, LAYOUT_ACTIVITYBATTERYCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_battery_scan, LAYOUT_ACTIVITYBATTERYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cpu_complete, LAYOUT_ACTIVITYCPUCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cpu_scan, LAYOUT_ACTIVITYCPUSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide_accelerate, LAYOUT_ACTIVITYGUIDEACCELERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide_complete, LAYOUT_ACTIVITYGUIDECOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_title_common, LAYOUT_VIEWTITLECOMMON);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id gives 0, so it skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout whose root has no tag is treated as an error and not ignored.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCELERATE: {
          // The tag must be the exact "layout/<name>_0" string; any other tag, even a tag of
          // another known layout, raises IllegalArgumentException instead of returning null.
          if("layout/activity_accelerate_0".equals(tag)) {
            return new ActivityAccelerateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_accelerate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCELERATECOMPLETE: {
          if("layout/activity_accelerate_complete_0".equals(tag)) {
            return new ActivityAccelerateCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_accelerate_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHORIZATION: {
          if("layout/activity_authorization_0".equals(tag)) {
            return new ActivityAuthorizationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authorization is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBATTERYCOMPLETE: {
          if("layout/activity_battery_complete_0".equals(tag)) {
            return new ActivityBatteryCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_battery_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBATTERYSCAN: {
          if("layout/activity_battery_scan_0".equals(tag)) {
            return new ActivityBatteryScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_battery_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCPUCOMPLETE: {
          if("layout/activity_cpu_complete_0".equals(tag)) {
            return new ActivityCpuCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cpu_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCPUSCAN: {
          if("layout/activity_cpu_scan_0".equals(tag)) {
            return new ActivityCpuScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cpu_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDEACCELERATE: {
          if("layout/activity_guide_accelerate_0".equals(tag)) {
            return new ActivityGuideAccelerateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide_accelerate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDECOMPLETE: {
          if("layout/activity_guide_complete_0".equals(tag)) {
            return new ActivityGuideCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTITLECOMMON: {
          if("layout/view_title_common_0".equals(tag)) {
            // view_title_common is built through its View[] constructor, with the single view
            // wrapped in a one-element array.
            return new ViewTitleCommonBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_title_common is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked to choose the binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only view_title_common is handled in array form; any other registered layout reaches the
      // end and returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWTITLECOMMON: {
          if("layout/view_title_common_0".equals(tag)) {
            return new ViewTitleCommonBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_title_common is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tag strings are looked up in InnerLayoutIdLookup; a null or unknown tag gives 0, which
    // callers read as no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 or 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Layouts and ids not found here are resolved through this base-adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding-variable ids to names: 0 is "_all" and 1 is "webViewModel".
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "webViewModel");
    }
  }

  /**
   * Inverse of the tag check in getDataBinder: each "layout/<name>_0" tag maps to its R.layout id,
   * with the same 11 entries as INTERNAL_LAYOUT_ID_LOOKUP.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_accelerate_0", R.layout.activity_accelerate);
      sKeys.put("layout/activity_accelerate_complete_0", R.layout.activity_accelerate_complete);
      sKeys.put("layout/activity_authorization_0", R.layout.activity_authorization);
      sKeys.put("layout/activity_battery_complete_0", R.layout.activity_battery_complete);
      sKeys.put("layout/activity_battery_scan_0", R.layout.activity_battery_scan);
      sKeys.put("layout/activity_cpu_complete_0", R.layout.activity_cpu_complete);
      sKeys.put("layout/activity_cpu_scan_0", R.layout.activity_cpu_scan);
      sKeys.put("layout/activity_guide_accelerate_0", R.layout.activity_guide_accelerate);
      sKeys.put("layout/activity_guide_complete_0", R.layout.activity_guide_complete);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/view_title_common_0", R.layout.view_title_common);
    }
  }
}
