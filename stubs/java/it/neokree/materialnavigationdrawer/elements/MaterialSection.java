// Stand-in for MaterialNavigationDrawer (MaterialSection), not the real library; see README "Stand-ins".
package it.neokree.materialnavigationdrawer.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;

/**
 * Stand-in for MaterialSection of MaterialNavigationDrawer (it.neokree); not the real library.
 * One row of the drawer list (icon and title), built in code. Its target is what a tap opens: a
 * Fragment (support or framework) shown in the content frame, or a MaterialSectionListener that runs.
 * A test taps it with getView().performClick().
 */
public class MaterialSection {

    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    private static final int SELECTED_BACKGROUND = 0x1F000000;

    private final LinearLayout view;
    private final TextView text;
    private final String title;
    private final Object target;
    private Integer sectionColor;
    private Integer sectionColorDark;

    /**
     * Made by the drawer's newSection methods; the drawer's own tap handling comes in onTap.
     */
    public MaterialSection(Context context, String title, int icon, Object target, final MaterialSectionListener onTap) {
        this.title = title;
        this.target = target;
        float density = context.getResources().getDisplayMetrics().density;

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinimumHeight(Math.round(48 * density));
        view.setPadding(Math.round(16 * density), 0, Math.round(16 * density), 0);
        if (icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(Math.round(24 * density), Math.round(24 * density));
            iconParams.rightMargin = Math.round(32 * density);
            view.addView(iconView, iconParams);
        }
        text = new TextView(context);
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(DEFAULT_TEXT_COLOR);
        view.addView(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap.onClick(MaterialSection.this);
            }
        });
    }

    public View getView() {
        return view;
    }

    public String getTitle() {
        return title;
    }

    /** A Fragment, an android.app.Fragment or a MaterialSectionListener. */
    public Object getTarget() {
        return target;
    }

    public void select() {
        view.setSelected(true);
        view.setBackgroundColor(SELECTED_BACKGROUND);
        text.setTextColor(hasSectionColor() ? sectionColor : DEFAULT_TEXT_COLOR);
    }

    public void unSelect() {
        view.setSelected(false);
        view.setBackgroundColor(Color.TRANSPARENT);
        text.setTextColor(DEFAULT_TEXT_COLOR);
    }

    public void setTypeface(Typeface typeface) {
        text.setTypeface(typeface);
    }

    public MaterialSection setSectionColor(int color, int colorDark) {
        sectionColor = color;
        sectionColorDark = colorDark;
        return this;
    }

    public boolean hasSectionColor() {
        return sectionColor != null;
    }

    public boolean hasSectionColorDark() {
        return sectionColorDark != null;
    }

    public int getSectionColor() {
        return sectionColor;
    }

    public int getSectionColorDark() {
        return sectionColorDark;
    }
}
