/*
 * Gathers static app helpers: number scaling, a touch delegate that widens children's tap areas,
 * activity launching, weather-text to animation and icon mapping, MD5 hashing, toasts, string
 * cleanup and OkHttp body building. expandTouchArea installs one shared TouchExpandDelegate on the
 * parent and, after layout, refreshTouchArea records each view's enlarged rectangle in it, which
 * onTouchEvent then searches on each press.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import java.math.BigDecimal;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.ViewGroupUtils;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.cytavex.app.DemoApplicaion;
import com.cytavex.app.R;
import com.cytavex.app.databinding.CustomToastBinding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有关于应用的全局工具方法
 */
public final class AppUtilsKt {
    /**
     * Goes through the decimal string so a value like 0.1 is not divided with its binary error;
     * dividing by 100000 always terminates, so divide needs no scale. Example: 123.0 gives
     * 0.00123. NaN or infinity makes the BigDecimal constructor throw NumberFormatException.
     */
    public final static double scaleDown(double originalNum) {
        BigDecimal num1 = new BigDecimal(String.valueOf(originalNum));
        BigDecimal num2 = new BigDecimal("100000");
        BigDecimal result = num1.divide(num2);
        return result.doubleValue();
    }

    private final static class TouchExpandDelegate extends TouchDelegate {
        @Nullable
        public View touchedView;
        /**
         * Rectangles are in the parent's coordinates; insertion order means the
         * earliest-registered view wins where rectangles overlap.
         */
        @NotNull
        public final Map<View, Rect> touchAreas = new LinkedHashMap<>();

        public final View findTouchedView(int x, int y) {
            for (Map.Entry<View, Rect> entry : touchAreas.entrySet()) {
                if (entry.getValue().contains(x, y)) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @NotNull
        public final Map<View, Rect> getTouchAreas() {
            return this.touchAreas;
        }

        @Override
        public boolean onTouchEvent(@NotNull MotionEvent event) {
            int orgX = (int) event.getX();
            int orgY = (int) event.getY();
            boolean result = false;
            // Only DOWN chooses the target and only CANCEL clears it; MOVE and UP reuse the view
            // chosen at DOWN, which stays set after UP until the next DOWN.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchedView = findTouchedView(orgX, orgY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchedView = null;
                    break;
            }
            if (touchedView != null) {
                // Moves the event to the target's centre so the target's own bounds check accepts
                // a touch that landed in the enlarged margin; this changes the event object the
                // parent passed in.
                event.setLocation((touchedView.getWidth() / 2f), (touchedView.getHeight() / 2f));
                result = touchedView.dispatchTouchEvent(event);
            }
            return result;
        }

        public TouchExpandDelegate(@NotNull View delegateView) {
            // Bounds are null because onTouchEvent is overridden and never uses them; the view
            // argument only satisfies the superclass constructor.
            super(null, delegateView);
        }

    }

    @SuppressLint("RestrictedApi")
    public static final void expandTouchArea(@NotNull View view, int horizontal, int vertical) {
        ViewParent viewParent = view.getParent();
        ViewGroup parent = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
        if (parent == null) {
            return;
        }
        // An existing delegate is kept, so several children share one TouchExpandDelegate; if the
        // parent holds another kind, refreshTouchArea finds no map and nothing is enlarged.
        if (parent.getTouchDelegate() == null) {
            parent.setTouchDelegate(new TouchExpandDelegate(view));
        }

        // Posted so the rectangle is measured after layout has given the view its position.
        view.post(new Runnable() {
            @Override
            public final void run() {
                refreshTouchArea(parent, view, horizontal, vertical);
            }
        });
    }

    public static final void refreshTouchArea(ViewGroup parent, View view, int horizontal, int vertical) {
        Rect expandRect = new Rect();
        ViewGroupUtils.getDescendantRect(parent, view, expandRect);
        // Negative insets grow the rectangle: a view at (10,10,50,50) with horizontal 20 and
        // vertical 10 becomes (-10,0,70,60).
        expandRect.inset(-horizontal, -vertical);
        TouchDelegate currentDelegate = parent.getTouchDelegate();
        TouchExpandDelegate touchDelegate = currentDelegate instanceof TouchExpandDelegate ? (TouchExpandDelegate) currentDelegate : null;
        if (touchDelegate != null) {
            Map<View, Rect> touchAreas = touchDelegate.getTouchAreas();
            if (touchAreas != null) {
                // put replaces any earlier rectangle for the same view, so calling again after a
                // layout change updates it.
                touchAreas.put(view, expandRect);
            }
        }

    }

    public static final <T extends Activity> void startActivity(Activity activity, Class<T> target) {
        Intent intent = new Intent(activity, target);
        activity.startActivity(intent);
    }

    public static final <T extends Activity> void startActivity(Activity activity, Class<T> target,
                                           Pair<String, Integer> pair) {
        Intent intent = new Intent(activity, target);
        // A null second value throws NullPointerException when unboxed.
        intent.putExtra(pair.getFirst(), pair.getSecond().intValue());
        activity.startActivity(intent);
    }


    public static final <T> T fromJson(String json) {
        Gson gson = new Gson();
        // Parsing to Object.class yields Gson's generic maps, lists, strings, numbers or booleans;
        // the cast to T is unchecked, so a wrong T fails with ClassCastException where the caller
        // uses it.
        Object result = gson.fromJson(json, Object.class);
        return (T) result;
    }

    /**
     * 获取天气类型Anim
     */
    @NotNull
    public static final String weatherAnimationFile(@NotNull String type) {
        String fileName;
        // Checks run in order and later matches overwrite earlier ones, so precedence rises
        // downwards: "雨夹雪" matches "雨" then "雪" and returns xuetian.json, while text with none of
        // the keys returns qingtian.json.
        if (StringsKt.contains(type, "多云", false)) {
            fileName = "duoyun.json";
        } else {
            fileName = "qingtian.json";
        }
        if (StringsKt.contains(type, "雨", false)) {
            fileName = "yutian.json";
        }
        if (StringsKt.contains(type, "雾", false)) {
            fileName = "elie.json";
        }
        if (StringsKt.contains(type, "霾", false)) {
            fileName = "elie.json";
        }
        if (StringsKt.contains(type, "雪", false)) {
            fileName = "xuetian.json";
        }
        if (StringsKt.contains(type, "沙尘", false)) {
            fileName = "elie.json";
        }
        return fileName;
    }

    /**
     * True for exactly the substrings that make weatherAnimationFile choose elie.json.
     */
    public static final boolean isLowVisibility(@NotNull String type) {
        boolean fog = StringsKt.contains(type, "雾", false);
        boolean haze = StringsKt.contains(type, "霾", false);
        boolean sand = StringsKt.contains(type, "沙尘", false);
        return fog || haze || sand;
    }

    public static final int weatherIconRes(@NotNull String type) {
        // Same overwrite order as weatherAnimationFile with more keys; "热" is tested last and wins
        // over all, e.g. "冷风" passes "风" then ends on icon_leng.
        int iconId = StringsKt.contains(type, "多云", false) ? R.mipmap.icon_duoyun : R.mipmap.icon_qing;
        if (StringsKt.contains(type, "雨", false)) {
            iconId = R.mipmap.icon_yu;
        }
        if (StringsKt.contains(type, "风", false)) {
            iconId = R.mipmap.icon_feng;
        }
        if (StringsKt.contains(type, "雾", false)) {
            iconId = R.mipmap.icon_wu;
        }
        if (StringsKt.contains(type, "霾", false)) {
            iconId = R.mipmap.icon_wumai;
        }
        if (StringsKt.contains(type, "雪", false)) {
            iconId = R.mipmap.icon_xiaoxue;
        }
        if (StringsKt.contains(type, "沙尘", false)) {
            iconId = R.mipmap.icon_shachen;
        }
        if (StringsKt.contains(type, "冷", false)) {
            iconId = R.mipmap.icon_leng;
        }
        return StringsKt.contains(type, "热", false) ? R.mipmap.icon_re : iconId;
    }

    @NotNull
    public static final String md5(@NotNull String source, @NotNull String string) {
        // Empty or null input returns an empty string rather than the digest of zero bytes.
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] input = string.getBytes(Charsets.UTF_8);
                byte[] bytes = md.digest(input);
                StringBuilder result = new StringBuilder();

                for (byte it : bytes) {
                    // Masking with 255 turns the signed byte into 0..255, e.g. -1 becomes 255,
                    // "ff"; a single digit like "5" is padded to "05", so the result is 32
                    // lowercase hex characters.
                    String hex = Integer.toHexString(it & 255);
                    if (hex.length() == 1) {
                        hex = "0" + hex;
                    }
                    result.append(hex);
                }
                return result.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // A runtime without MD5 yields an empty string, the same as empty input.
                return "";
            }
        }
    }

    public static final boolean isNotEmptyText(@Nullable CharSequence text) {
        boolean notEmpty;
        if (text != null && text.length() > 0) {
            notEmpty = true;
        } else {
            notEmpty = false;
        }

        return notEmpty;
    }

    public static final void showContextToast(@NotNull Context context, @NotNull String content) {
        showToast(context, content);
    }

    public static final void showFragmentToast(@NotNull Fragment fragment, @NotNull String content) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        Context context = fragment.requireContext();
        showToast(context, content);
    }

    public static final void showAppToast(@NotNull String content) {
        // Uses the application context, so it can be called without an activity or fragment.
        Context context = DemoApplicaion.Companion.getApplicaion();
        showToast(context, content);
    }

    public static final void showToast(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        toast.show();
    }

    @NotNull
    public static final String removeChars(@NotNull String original, @NotNull String charToRemove) {
        // Removes every case-sensitive occurrence of the whole substring, not its individual
        // characters, then trims surrounding whitespace: (" 25℃ ", "℃") gives "25".
        return StringsKt.trim((CharSequence) StringsKt.replace(original, charToRemove, "", false)).toString();
    }

    @NotNull
    public static final RequestBody toJsonRequestBody(@NotNull String json) {
        return RequestBody.Companion.create(json, MediaType.Companion.parse("application/json"));
    }


    @NotNull
    public static final RequestBody toSignedRequestBody(@NotNull JSONObject json) {
        return RequestBody.Companion.create(md5(json.toString(), json.toString()), MediaType.Companion.parse("application/json"));
    }

    @NotNull
    public static final String toJsonString(@Nullable Object obj) {
        // A null argument serialises to the text null.
        return new Gson().toJson(obj);
    }

    @NotNull
    public static final String buildSignedQuery(@NotNull JSONObject json) throws JSONException {
        // Each key adds key=value& in the JSONObject's iteration order, so the fixed salt pair
        // always ends the string: {"a":1} gives a=1& followed by the salt pair.
        Iterator<String> keyIterator = json.keys();
        String body = "";
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            String value = json.getString(key);
            body = body + key + "=" + value + "&";
        }
        body = body + "salt=your_salt_here";
        return body;
    }

    public static final void showCustomToast(@NotNull Fragment fragment, @NotNull String content) {
        Context context = fragment.requireContext();
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // Inflated with the fragment's own layout inflater, then shown centred with no offset for
        // the long duration.
        CustomToastBinding binding = CustomToastBinding.inflate(fragment.getLayoutInflater());
        binding.toastText.setText(content);
        toast.setView(binding.getRoot());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();


    }
}
