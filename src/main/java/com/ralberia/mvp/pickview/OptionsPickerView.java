package com.ralberia.mvp.pickview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选择器: a bottom dialog with up to three linked wheels (province, city, district) and a
 * cancel / confirm bar. The views are built in code; the wheels are platform NumberPickers.
 */
public class OptionsPickerView {

    private final Dialog dialog;
    private final NumberPicker wheel1, wheel2, wheel3;
    private ArrayList<String> mOptions1Items;
    private ArrayList<ArrayList<String>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3Items;
    private boolean linkage;
    private boolean cyclic1, cyclic2, cyclic3;
    private OnOptionsSelectListener optionsSelectListener;
    private OnCancelSelecteListener cancelSelecteListener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = barButton(context, "取消");
        TextView submit = barButton(context, "确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheel1 = addWheel(context, wheels);
        wheel2 = addWheel(context, wheels);
        wheel3 = addWheel(context, wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With linkage on, turning a wheel refills the wheels to its right from the nested lists.
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkage) {
                fillWheel2(newVal, 0);
            }
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkage) {
                fillWheel3(wheel1.getValue(), newVal, 0);
            }
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            if (cancelSelecteListener != null) {
                cancelSelecteListener.cancelSelected();
            }
        });
        submit.setOnClickListener(v -> {
            dismiss();
            if (optionsSelectListener != null) {
                optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
            }
        });
    }

    private static TextView barButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#057DFF"));
        int pad = dp(context, 14);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static NumberPicker addWheel(Context context, LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * options2 and options3 are indexed like the wheels: options2.get(i) lists the items under
     * options1 item i, options3.get(i).get(j) those under options2 item j of it. With linkage off,
     * each wheel shows the first list of its level.
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        this.linkage = linkage;
        setSelectOptions(0, 0, 0);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
        wheel1.setWrapSelectorWheel(cyclic1);
        wheel2.setWrapSelectorWheel(cyclic2);
        wheel3.setWrapSelectorWheel(cyclic3);
    }

    /**
     * Selects the given items; an index past the end of its list selects that list's last item.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        fillWheel(wheel1, mOptions1Items, option1, cyclic1);
        fillWheel2(wheel1.getValue(), option2);
        fillWheel3(wheel1.getValue(), wheel2.getValue(), option3);
    }

    private void fillWheel2(int option1, int option2) {
        fillWheel(wheel2, level(mOptions2Items, linkage ? option1 : 0), option2, cyclic2);
        fillWheel3(option1, wheel2.getValue(), 0);
    }

    private void fillWheel3(int option1, int option2, int option3) {
        List<ArrayList<String>> cities = level(mOptions3Items, linkage ? option1 : 0);
        fillWheel(wheel3, level(cities, linkage ? option2 : 0), option3, cyclic3);
    }

    private static <T> T level(List<T> lists, int index) {
        return lists == null || index >= lists.size() ? null : lists.get(index);
    }

    private static void fillWheel(NumberPicker wheel, List<String> items, int selected, boolean cyclic) {
        String[] values = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        // The old labels must go before the range shrinks, or NumberPicker rejects them.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.min(selected, values.length - 1));
        wheel.setWrapSelectorWheel(cyclic);
    }

    /**
     * Whether Back or a touch outside closes the picker.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Text size of the wheel items, in sp; NumberPicker takes a text size from Android 10 on.
     */
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    dialog.getContext().getResources().getDisplayMetrics());
            wheel1.setTextSize(px);
            wheel2.setTextSize(px);
            wheel3.setTextSize(px);
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setOnCancelSelecteListener(OnCancelSelecteListener cancelSelecteListener) {
        this.cancelSelecteListener = cancelSelecteListener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 确定: the selected index of each wheel.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    /**
     * 取消: the picker was closed with its cancel button.
     */
    public interface OnCancelSelecteListener {
        void cancelSelected();
    }
}
