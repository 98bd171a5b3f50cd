/*
 * Builds the app's dialogs: a warning that links to system settings, a language picker, an
 * indicator selection and a detail-screen filter. It also opens the settings activity. Each dialog
 * method fills a Dialog or DialogCommon from resources, preferences or arguments, then hands
 * clicks to small listener classes that hold the activity, the dialog or the collected check
 * boxes. The indicator and filter dialogs share one pattern: gather the direct CheckBox children
 * of a container, then check each box whose tag matches a selected value.
 */
package com.ixrano.calltimer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import adapter.LanguageAdapter;
import app.model2.LanguageItem;

import com.ixrano.calltimer.BaseDetailActivity;
import com.ixrano.calltimer.R;
import com.ixrano.calltimer.SettingActivity;
import com.ixrano.calltimer.SumCallDetailActivity;
import com.ixrano.calltimer.SumSmsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The class DialogHelper.
 */
public final class DialogHelper {

    /**
     * Show sony warning dialog.
     *
     * @param activity the activity
     */
    public static void showSonyWarningDialog(Activity activity) {
        String message = activity.getString(R.string.dialog_warning_Sony);
        String cancelText = activity.getString(R.string.dialog_warning_sony_cancel);
        String positiveText = activity.getString(R.string.dialog_warning_sony_setting);
        String title = activity.getString(R.string.dialog_warning_sony_title);

        final DialogCommon dialogComm = new DialogCommon(activity);
        // The message resource is parsed as HTML before display. OpenSettingsListener and
        // DismissDialogListener are passed along with the two button labels.
        dialogComm.createRichDialog(title, Html.fromHtml(message),
                positiveText, cancelText, new OpenSettingsListener(activity), new DismissDialogListener())
                .show();
    }


    /**
     * Show language dialog.
     *
     * @param activity the activity
     */
    public static void showLanguageDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_lang);

        dialog.setTitle(activity.getResources().getString(R.string.title_dialog_language));

        ListView lv = (ListView) dialog.findViewById(R.id.listViewLang);


        // This list fixes the click positions. LanguageItemClickListener receives the same list
        // and indexes it by the clicked row, so the adapter and the listener must share it. Each
        // item holds a drawable and the language code that gets saved.
        List<LanguageItem> items = new ArrayList<LanguageItem>();
        items.add(new LanguageItem("English", R.drawable.uk, "en"));
        items.add(new LanguageItem("Ti\u1ebfng Vi\u1ec7t", R.drawable.vi, "vi"));

        LanguageAdapter adapter = new LanguageAdapter(activity, items);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new LanguageItemClickListener(items, activity, dialog));

        dialog.show();
    }


    /**
     * Open the settings screen.
     *
     * @param context the context
     */
    public static void openSettingsScreen(Context context) {
        // Opens the app's own SettingActivity, unlike OpenSettingsListener, which opens the system
        // settings.
        context.startActivity(new Intent(context, SettingActivity.class));
    }


    /**
     * Show indicators dialog.
     *
     * @param activity the activity
     */
    public static void showIndicatorsDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_indicators);

        dialog.setTitle(activity.getResources().getString(R.string.title_item_indicator));

        // set up the Dialog
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        // The window fills the screen width, and its height follows the content.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wlp);

        ViewGroup llt = (ViewGroup) dialog.findViewById(R.id.lltIndicator);

        List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
        // Only direct children are collected; a CheckBox nested in another layout inside
        // lltIndicator is missed.
        int count = llt.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = llt.getChildAt(i);
            if (view instanceof CheckBox) {
                checkBoxes.add((CheckBox) view);
            }
        }

        // set selected each Check box
        String selectedIndicators = PrefUtil.getString(activity, "setup_indicators");
        // A null or empty preference falls back to indicators 1, 3 and 5.
        if (selectedIndicators == null || selectedIndicators.isEmpty()) {
            selectedIndicators = "1,3,5";
        }

        // Spaces are stripped, so "1, 3" becomes "1,3" and splits into "1" and "3". Matching boxes
        // get checked, and the rest keep their layout state.
        selectedIndicators = selectedIndicators.replace(" ", "");
        String[] selectedInts = selectedIndicators.split(",");

        for (CheckBox checkBox : checkBoxes) {
            for (String d : selectedInts) {
                // Every collected box needs a non-null tag, and only a String tag can equal an
                // entry.
                if (checkBox.getTag().equals(d)) {
                    checkBox.setChecked(true);
                }
            }
        }

        Button okBtn = (Button) dialog.findViewById(R.id.btnOK);
        Button cancelBtn = (Button) dialog.findViewById(R.id.btnCancel);

        // OK gets the same box list plus the activity and the dialog; Cancel goes to
        // DismissDialogClickListener.
        okBtn.setOnClickListener(new IndicatorSaveClickListener(checkBoxes, activity, dialog));
        cancelBtn.setOnClickListener(new DismissDialogClickListener(dialog));

        dialog.show();
    }

    /**
     * Show filter dialog.
     *
     * @param activity the activity
     * @param filtters the filtters
     */
    public static void showFilterDialog(BaseDetailActivity activity, final int[] filtters) {
        final Dialog dialog = new Dialog(activity);
        // The layout depends on the screen type: SMS or call, and any other BaseDetailActivity
        // gets the data filter.
        if (activity instanceof SumSmsDetailActivity) {
            dialog.setContentView(R.layout.dialog_filter_sms);
        } else if (activity instanceof SumCallDetailActivity) {
            dialog.setContentView(R.layout.dialog_filter_call);
        } else {
            dialog.setContentView(R.layout.dialog_filter_data);
        }
        dialog.setTitle(activity.getResources().getString(R.string.title_dialog_filter));

        // set up the Dialog
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wlp);

        ViewGroup llt = (ViewGroup) dialog.findViewById(R.id.lltFilter);

        List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
        int count = llt.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = llt.getChildAt(i);
            if (view instanceof CheckBox) {
                checkBoxes.add((CheckBox) view);
            }
        }

        // set selected each Check box
        for (final CheckBox checkBox : checkBoxes) {
            for (int d : filtters) {
                // The ints are matched as strings; for example, {2, 4} checks the boxes tagged "2"
                // and "4". An empty array checks none.
                if (checkBox.getTag().equals(d + "")) {
                    checkBox.setChecked(true);
                }
            }

            // Each box gets a listener that holds the whole list and the activity; nothing in this
            // method dismisses the dialog.
            checkBox.setOnClickListener(new ApplyFilterClickListener(checkBoxes, activity));
        }

        dialog.show();
    }

}
