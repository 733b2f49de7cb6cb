/*
 * Lets the user arrange a widget: the IS4X1 extra picks the 4x1 layout with 6 slots or the 4x2
 * layout with 12, and each slot shows the icon of the matching item in the model's widget list for
 * that size. Nine variant views, each naming an item by its tag, show a normal icon when that item
 * is in no slot and an unset icon when it is placed. From Honeycomb on, slots and variants act as
 * drag sources and drop targets; older systems get a click listener per slot instead. Back starts
 * the widget update service.
 */
package talking.ring;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import talking.ring.model.Model;
import talking.ring.model.WidgetItem;
import talking.ring.model.WidgetItem.WIDGET_ITEM;
import talking.ring.picker.WidgetItemPicker;
import talking.ring.service.UpdateWidgetService;

public class WidgetCnfgActivity extends BaseActivity {

    /**
     * True below Honeycomb (API 11), where views have no drag listener, so slots fall back to
     * plain clicks.
     */
    private boolean legacyClickMode;

    String logTag = WidgetCnfgActivity.class.getSimpleName();

    private ImageView[] itemViews;
    private ImageView[] variantViews;
    private TextView infoText;

    View previewPanel;
    View buttonPanel;
    int selectedIndex;

    /**
     * Defaults to 4x1 when the intent lacks the IS4X1 extra.
     */
    private boolean is4x1 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");

        if(getIntent()!=null)
            is4x1 = getIntent().getBooleanExtra("IS4X1", true);

        if(is4x1) {
            setContentView(R.layout.widget_cnfg4x1);

            //Init arrays
            itemViews = new ImageView[6];
            // Array sizes must match the layout's view ids: 6 slots for 4x1, 12 for 4x2, and 9
            // variants in both.
            variantViews = new ImageView[9];
        } else {
            setContentView(R.layout.widget_cnfg4x2);

            //Init arrays
            itemViews = new ImageView[12];
            variantViews = new ImageView[9];
        }

        setupActionBar();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            legacyClickMode = false;
        else
            legacyClickMode = true;

        //Find visual elements
        itemViews[0] = (ImageView) findViewById(R.id.item1);
        itemViews[1] = (ImageView) findViewById(R.id.item2);
        itemViews[2] = (ImageView) findViewById(R.id.item3);
        itemViews[3] = (ImageView) findViewById(R.id.item4);
        itemViews[4] = (ImageView) findViewById(R.id.item5);
        itemViews[5] = (ImageView) findViewById(R.id.item6);

        // Slots 7 to 12 are looked up only for 4x2, since the 4x1 array holds just six.
        if(!is4x1) {
            itemViews[6] = (ImageView) findViewById(R.id.item7);
            itemViews[7] = (ImageView) findViewById(R.id.item8);
            itemViews[8] = (ImageView) findViewById(R.id.item9);
            itemViews[9] = (ImageView) findViewById(R.id.item10);
            itemViews[10] = (ImageView) findViewById(R.id.item11);
            itemViews[11] = (ImageView) findViewById(R.id.item12);
        }

        variantViews[0] = (ImageView) findViewById(R.id.var1);
        variantViews[1] = (ImageView) findViewById(R.id.var2);
        variantViews[2] = (ImageView) findViewById(R.id.var3);
        variantViews[3] = (ImageView) findViewById(R.id.var4);
        variantViews[4] = (ImageView) findViewById(R.id.var5);
        variantViews[5] = (ImageView) findViewById(R.id.var6);
        variantViews[6] = (ImageView) findViewById(R.id.var7);
        variantViews[7] = (ImageView) findViewById(R.id.var8);
        variantViews[8] = (ImageView) findViewById(R.id.var9);

        infoText = (TextView) findViewById(R.id.textInfo);

        //Listeners
        if(!legacyClickMode) {
            //Field listeners
            WidgetSwapLongClickListener longSwapItemListener = new WidgetSwapLongClickListener(this);
            WidgetSwapDropListener dropSwapItemListener = new WidgetSwapDropListener(this);
            for(int i=0; i<itemViews.length; i++) {
                itemViews[i].setOnLongClickListener(longSwapItemListener);
                itemViews[i].setOnDragListener(dropSwapItemListener);
            }

            //Items listeners
            WidgetItemLongClickListener longItemListener = new WidgetItemLongClickListener(this);
            WidgetItemDropListener dropItemListener = new WidgetItemDropListener(this);
            for(int i=0; i<variantViews.length; i++) {
                variantViews[i].setOnLongClickListener(longItemListener);
                variantViews[i].setOnDragListener(dropItemListener);
            }

            infoText.setText(R.string.WidgetInfoNew);
        } else {
            //Field listeners
            for(int i=0; i<itemViews.length; i++)
                itemViews[i].setOnClickListener(new WidgetItemClickListener(this, i));

            infoText.setText(R.string.WidgetInfoOld);
        }

        //Init picker
        itemPicker = new WidgetItemPicker(activityRef, handler);

        // Both refreshes read the model list, so they run last, once the arrays are filled.
        refreshItemIcons();
        refreshVariantIcons();
    }

    /**
     * Created in onCreate; null until then.
     */
    WidgetItemPicker itemPicker;

    private Handler handler = new Handler(new WidgetItemHandler(this));

    /**
     * Returns the model's list object itself, not a copy, so edits through it change the model for
     * that widget size.
     */
    final ArrayList<WidgetItem> getActiveItems() {
        if (is4x1)
            return Model.get(appContext).widget4x1;
        else
            return Model.get(appContext).widget4x2;
    }

    final void refreshItemIcons() {
        // The loop runs over the list, not the views, so the list must hold no more items than
        // there are slots (6 or 12) or itemViews[i] throws; slots past the list's end are not
        // touched.
        for(int i=0; i<getActiveItems().size(); i++) {
            ImageView view = itemViews[i];
            WIDGET_ITEM widgetItem = getActiveItems().get(i).item;

            // An item matching none of these branches leaves the slot's previous image in place.
            if(widgetItem.equals(WIDGET_ITEM.EMPTY))
                view.setImageResource(R.drawable.empty);
            else if(widgetItem.equals(WIDGET_ITEM.HARD))
                view.setImageResource(R.drawable.s6_mode_hard);
            else if(widgetItem.equals(WIDGET_ITEM.SOFT))
                view.setImageResource(R.drawable.s6_mode_soft);
            else if(widgetItem.equals(WIDGET_ITEM.MANUAL))
                view.setImageResource(R.drawable.s6_mode_manual);
            else if(widgetItem.equals(WIDGET_ITEM.SILENT))
                view.setImageResource(R.drawable.s6_mode_silent);
            else if(widgetItem.equals(WIDGET_ITEM.AVTO))
                view.setImageResource(R.drawable.s6_mode_avto);
            else if(widgetItem.equals(WIDGET_ITEM.CONTACT))
                view.setImageResource(R.drawable.s6_mode_contact);
            else if(widgetItem.equals(WIDGET_ITEM.TEMP))
                view.setImageResource(R.drawable.s6_mode_temp);
            else if(widgetItem.equals(WIDGET_ITEM.WIFI))
                view.setImageResource(R.drawable.s6_mode_wifi);
            else if(widgetItem.equals(WIDGET_ITEM.WINTER))
                view.setImageResource(R.drawable.s6_mode_winter);
        }
    }

    final void refreshVariantIcons() {
        for(int i=0; i<variantViews.length; i++) {
            // The variant's tag string from the layout names its item; the tag must be a String or
            // the cast throws.
            WIDGET_ITEM widgetItem = WidgetItem.getWidgetItem((String)variantViews[i].getTag());
            ImageView view = variantViews[i];

            // Missing means no slot holds this item, so the variant shows its normal icon; once
            // placed it shows the unset icon, e.g. with HARD in a slot the hard variant shows
            // unset_hard.
            boolean missing = (!WidgetItem.contains(getActiveItems(), widgetItem));

            if(widgetItem.equals(WIDGET_ITEM.HARD)) {
                if(missing)
                    view.setImageResource(R.drawable.s6_mode_hard);
                else
                    view.setImageResource(R.drawable.unset_hard);
            } else if(widgetItem.equals(WIDGET_ITEM.SOFT)) {
                if(missing)
                    view.setImageResource(R.drawable.s6_mode_soft);
                else
                    view.setImageResource(R.drawable.unset_soft);
            } else if(widgetItem.equals(WIDGET_ITEM.MANUAL)) {
                if(missing)
                    view.setImageResource(R.drawable.s6_mode_manual);
                else
                    view.setImageResource(R.drawable.unset_manual);
            } else if(widgetItem.equals(WIDGET_ITEM.SILENT)) {
                if(missing)
                    view.setImageResource(R.drawable.s6_mode_silent);
                else
                    view.setImageResource(R.drawable.unset_silent);
            } else if(widgetItem.equals(WIDGET_ITEM.AVTO)) {
                if(missing)
                    view.setImageResource(R.drawable.s6_mode_avto);
                else
                    view.setImageResource(R.drawable.unset_avto);
            } else if(widgetItem.equals(WIDGET_ITEM.CONTACT)) {
                if(missing)
                    view.setImageResource(R.drawable.s6_mode_contact);
                else
                    view.setImageResource(R.drawable.unset_contact);
            } else if(widgetItem.equals(WIDGET_ITEM.WIFI)) {
                if(missing)
                    view.setImageResource(R.drawable.s6_mode_wifi);
                else
                    view.setImageResource(R.drawable.unset_wifi);
            } else if(widgetItem.equals(WIDGET_ITEM.TEMP)) {
                if(missing)
                    view.setImageResource(R.drawable.s6_mode_temp);
                else
                    view.setImageResource(R.drawable.unset_temp);
            } else if(widgetItem.equals(WIDGET_ITEM.WINTER)) {
                if(missing)
                    view.setImageResource(R.drawable.s6_mode_winter);
                else
                    view.setImageResource(R.drawable.unset_winter);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the normal back handling, starts the widget update service through the application
        // context.
        appContext.startService(new Intent(appContext, UpdateWidgetService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
