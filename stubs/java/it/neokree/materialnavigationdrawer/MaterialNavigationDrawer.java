// Stand-in for MaterialNavigationDrawer (MaterialNavigationDrawer), not the real library; see README "Stand-ins".
package it.neokree.materialnavigationdrawer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beltavel.carmaridepool.R;

import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MaterialNavigationDrawer activity (it.neokree); not the real library.
 *
 * An AppCompatActivity whose views are built in code: a DrawerLayout holding the content (the
 * statusBar image, a Toolbar set as support action bar, the content frame) and the drawer (the
 * account header with photo, R.id.user_nome and R.id.user_email over the background, then the
 * sections and divisors in the order they are added). The subclass adds them in init(Bundle), which
 * runs inside onCreate; then the first section is selected and its fragment shown. A tap on a
 * section selects it, runs its listener or shows its fragment, and closes the drawer. The drawer
 * opens at start unless disableLearningPattern() was called.
 */
public abstract class MaterialNavigationDrawer extends AppCompatActivity {

    private DrawerLayout layout;
    private LinearLayout drawer;
    private Toolbar toolbar;
    private FrameLayout content;
    private LinearLayout sectionList;
    private ImageView accountBackground;
    private ImageView accountPhoto;
    private TextView accountTitle;
    private TextView accountSubTitle;

    private final List<MaterialSection> sections = new ArrayList<>();
    private MaterialAccount account;
    private DrawerLayout.DrawerListener drawerListener;
    private int drawerState = DrawerLayout.STATE_IDLE;
    private boolean learningPattern = true;

    /**
     * Steps the drawer's slide each frame while it settles. DrawerLayout steps it when drawing;
     * this also moves it where nothing is drawn (Robolectric), so the slide, opened and closed
     * callbacks arrive there as well.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            layout.computeScroll();
            if (drawerState == DrawerLayout.STATE_SETTLING) {
                layout.postOnAnimation(this);
            }
        }
    };

    private final MaterialSectionListener onSectionTap = new MaterialSectionListener() {
        @Override
        public void onClick(MaterialSection section) {
            selectSection(section);
            if (section.getTarget() instanceof MaterialSectionListener) {
                ((MaterialSectionListener) section.getTarget()).onClick(section);
            } else {
                showFragment(section);
            }
            closeDrawer();
        }
    };

    /** Adds the sections and the account; called from onCreate. */
    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildViews();
        setContentView(layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout.isDrawerOpen(drawer)) {
                    closeDrawer();
                } else {
                    openDrawer();
                }
            }
        });
        layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerListener != null) {
                    drawerListener.onDrawerSlide(drawerView, slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (drawerListener != null) {
                    drawerListener.onDrawerOpened(drawerView);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (drawerListener != null) {
                    drawerListener.onDrawerClosed(drawerView);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING && drawerState != DrawerLayout.STATE_SETTLING) {
                    layout.postOnAnimation(settle);
                }
                drawerState = newState;
                if (drawerListener != null) {
                    drawerListener.onDrawerStateChanged(newState);
                }
            }
        });

        init(savedInstanceState);

        if (!sections.isEmpty()) {
            MaterialSection first = sections.get(0);
            selectSection(first);
            if (!(first.getTarget() instanceof MaterialSectionListener)) {
                showFragment(first);
            }
        }
        if (learningPattern) {
            // Opens the drawer on every onCreate unless disableLearningPattern() was called; the
            // library's learning pattern opens it only until the user has learned the drawer,
            // keeping that flag in shared preferences.
            openDrawer();
        }
    }

    /**
     * Builds in code the views that the library inflates from its own layout resources, so only
     * the views and ids made here exist in this stub.
     */
    private void buildViews() {
        float density = getResources().getDisplayMetrics().density;

        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        // Zero high until the code gives it a colour drawable; the window draws the status bar.
        ImageView statusBar = new ImageView(this);
        statusBar.setId(R.id.statusBar);
        main.addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbar = new Toolbar(this);
        main.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(56 * density)));
        content = new FrameLayout(this);
        content.setId(View.generateViewId());
        main.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        FrameLayout header = new FrameLayout(this);
        accountBackground = new ImageView(this);
        accountBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(accountBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout accountData = new LinearLayout(this);
        accountData.setOrientation(LinearLayout.VERTICAL);
        accountData.setGravity(Gravity.BOTTOM);
        int padding = Math.round(16 * density);
        accountData.setPadding(padding, padding, padding, padding);
        accountPhoto = new ImageView(this);
        int photoSize = Utils.getUserPhotoSize(getResources()).x;
        accountData.addView(accountPhoto, new LinearLayout.LayoutParams(photoSize, photoSize));
        accountTitle = new TextView(this);
        accountTitle.setId(R.id.user_nome);
        accountTitle.setTextColor(Color.WHITE);
        accountTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        accountData.addView(accountTitle);
        accountSubTitle = new TextView(this);
        accountSubTitle.setId(R.id.user_email);
        accountSubTitle.setTextColor(Color.WHITE);
        accountSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        accountData.addView(accountSubTitle);
        header.addView(accountData, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        sectionList = new LinearLayout(this);
        sectionList.setOrientation(LinearLayout.VERTICAL);
        ScrollView sectionScroll = new ScrollView(this);
        sectionScroll.addView(sectionList);

        drawer = new LinearLayout(this);
        drawer.setOrientation(LinearLayout.VERTICAL);
        drawer.setBackgroundColor(Color.WHITE);
        drawer.setClickable(true);
        drawer.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(168 * density)));
        drawer.addView(sectionScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        layout = new DrawerLayout(this);
        layout.addView(main, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(drawer, new DrawerLayout.LayoutParams(Math.round(280 * density), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    private void selectSection(MaterialSection section) {
        for (MaterialSection other : sections) {
            if (other != section) {
                other.unSelect();
            }
        }
        section.select();
    }

    private void showFragment(MaterialSection section) {
        if (section.getTarget() instanceof Fragment) {
            getSupportFragmentManager().beginTransaction().replace(content.getId(), (Fragment) section.getTarget()).commit();
        } else {
            getFragmentManager().beginTransaction().replace(content.getId(), (android.app.Fragment) section.getTarget()).commit();
        }
        setTitle(section.getTitle());
        // changeToolbarColor has an empty body in this stub, so the toolbar keeps its colour; in
        // the library it paints the toolbar, and the status bar, with the section's colour and
        // dark colour when the section has them.
        changeToolbarColor(section);
    }

    /** Called when a section's fragment is shown; the drawing activity colours the toolbar. */
    public void changeToolbarColor(MaterialSection section) {
    }

    /** The colour with its brightness lowered by a fifth. */
    protected int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public MaterialSection newSection(String title, android.app.Fragment target) {
        return new MaterialSection(this, title, 0, target, onSectionTap);
    }

    public MaterialSection newSection(String title, int icon, Fragment target) {
        return new MaterialSection(this, title, icon, target, onSectionTap);
    }

    public MaterialSection newSection(String title, int icon, MaterialSectionListener target) {
        return new MaterialSection(this, title, icon, target, onSectionTap);
    }

    public void addSection(MaterialSection section) {
        sections.add(section);
        sectionList.addView(section.getView());
    }

    /** A thin line between sections. */
    public void addDivisor() {
        float density = getResources().getDisplayMetrics().density;
        View divisor = new View(this);
        divisor.setBackgroundColor(0x1F000000);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, Math.round(density)));
        params.topMargin = Math.round(8 * density);
        params.bottomMargin = Math.round(8 * density);
        sectionList.addView(divisor, params);
    }

    public void addAccount(MaterialAccount account) {
        this.account = account;
        notifyAccountDataChanged();
    }

    /** Shows the account's current photo, background, title and subtitle in the header. */
    public void notifyAccountDataChanged() {
        if (account != null) {
            accountPhoto.setImageDrawable(account.getPhoto());
            accountBackground.setImageDrawable(account.getBackground());
            accountTitle.setText(account.getTitle());
            accountSubTitle.setText(account.getSubTitle());
        }
    }

    public void disableLearningPattern() {
        learningPattern = false;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerListener = listener;
    }

    public void openDrawer() {
        layout.openDrawer(drawer);
    }

    public void closeDrawer() {
        layout.closeDrawer(drawer);
    }
}
