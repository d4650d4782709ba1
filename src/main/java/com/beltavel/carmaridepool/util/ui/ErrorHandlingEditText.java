/*
 * Provides an edit field that marks itself invalid by turning its text and hint red, showing an
 * optional error TextView, hiding the keyboard and scrolling the nearest enclosing ScrollView to
 * it. The invalid or valid state is pushed to linked fields, one level deep. Each constructor
 * attaches a text watcher, so any change to the text clears the invalid state of this field and
 * its linked fields.
 */
package com.beltavel.carmaridepool.util.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltavel.carmaridepool.R;

import java.util.ArrayList;

/**
 * ErrorHandlingEditText is a sub-class of AppCompatEditText that handles its own states of having valid/invalid
 * text and colors itself.
 */
public class ErrorHandlingEditText extends AppCompatEditText {

    /**
     * Links are one-directional: adding B to A makes A update B, but not the reverse. Duplicates
     * are kept and processed twice.
     */
    private ArrayList<ErrorHandlingEditText> associatedEdits = new ArrayList<>();
    private TextView errorDisplayControl;

    public ErrorHandlingEditText(Context context) {
        super(context);
        onPostCreate();
    }

    public ErrorHandlingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPostCreate();
    }

    public ErrorHandlingEditText(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onPostCreate();
    }

    /**
     * TextWatcher callbacks also fire for setText calls made in code, so setting text
     * programmatically clears the highlight too.
     */
    private void onPostCreate() {

        // Clear the invalid highlight as soon as the text changes
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                unhighlightAsInvalid();
            }
        };

        this.addTextChangedListener(watcher);
    }

    public void setErrorDisplayControl(TextView control) {
        this.errorDisplayControl = control;
    }

    /**
     * Walks up the parents until it reaches a ScrollView. It returns null on reaching a parent
     * that is not a ViewGroup, such as the view root, or when there is no parent.
     */
    private ScrollView getScrollView() {
        ViewGroup parent = (ViewGroup) getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            Object probableParent = parent.getParent();
            if (!(probableParent instanceof ViewGroup))
                return null;
            else
                parent = (ViewGroup) probableParent;
        }
        return parent != null ? (ScrollView) parent : null;
    }

    // Move up the view hierarchy and calculate the position from top of this view.
    private int getVerticalPosition(View rootView) {
        // getTop is relative to the direct parent, so the offsets of each ancestor below rootView
        // are summed. For example, a field at 40 in a layout at 300 inside the ScrollView gives
        // 340; rootView's own top is excluded.
        int top = getTop();
        ViewParent viewParent = this.getParent();
        while (viewParent != null && viewParent != rootView) {
            if (viewParent instanceof ViewGroup)
                top += ((ViewGroup) viewParent).getTop();
            viewParent = viewParent.getParent();
        }
        return top;
    }

    // Scroll so field is visible on the screen
    private void scrollToField() {
        ScrollView scrollView = getScrollView();
        if (scrollView != null) {
            int requiredTop = getVerticalPosition(scrollView);
            // Aligns the top of the field with the top of the scroll viewport.
            scrollView.scrollTo(0, requiredTop);
        }
    }

    public void highlightAsInvalid(String errorMessage) {
        doHighlightAsInvalid(errorMessage, true);
    }

    // Extra parameter allows to skip recursion of processing all of the linked views
    private void doHighlightAsInvalid(String errorMessage, boolean recursive) {
        setTextColor(getContext().getResources().getColor(R.color.carma_red));
        setHintTextColor(getContext().getResources().getColor(R.color.carma_red));
        if (errorDisplayControl != null) {
            // A null message keeps whatever text the control already has, but the control is still
            // made visible.
            if (errorMessage != null) {
                errorDisplayControl.setText(errorMessage);
            }
            errorDisplayControl.setVisibility(View.VISIBLE);
        }
        if (getContext() instanceof Activity) {
            UI.hideKeyboard((Activity) getContext());
        }
        // Linked fields are called with recursive false, so they neither scroll nor visit their
        // own links. This prevents endless recursion when two fields link each other.
        if (recursive) {
            scrollToField();
            // Highlight all the associated edits
            for (ErrorHandlingEditText edit : associatedEdits) {
                edit.doHighlightAsInvalid(errorMessage, false);
            }
        }
    }

    public void highlightAsInvalid(int errorMessageResId) {
        highlightAsInvalid(getContext().getString(errorMessageResId));
    }

    public void highlightAsInvalid() {
        highlightAsInvalid(null);
    }

    public void unhighlightAsInvalid() {
        doUnhighlightAsInvalid(true);
    }

    // Extra parameter allows to skip recursion of processing all of the linked views
    private void doUnhighlightAsInvalid(boolean recursive) {
        // Restores the normal grey text and hint colors.
        setTextColor(getContext().getResources().getColor(R.color.carma_grey_body));
        setHintTextColor(getContext().getResources().getColor(R.color.carma_grey_inactive_body));
        if (errorDisplayControl != null)
            errorDisplayControl.setVisibility(View.GONE);

        // Unhighlight all the associated edits
        if (recursive) {
            for (ErrorHandlingEditText edit : associatedEdits) {
                edit.doUnhighlightAsInvalid(false);
            }
        }
    }

    public void addAssociatedErrorHandlingEditText(ErrorHandlingEditText associatedView) {
        associatedEdits.add(associatedView);
    }
}
