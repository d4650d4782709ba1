/*
 * Shows a list of help cards of one type, FAQ by default or TOS or PRIVACY, fetched from the web
 * service with a locally cached copy as fallback. The static factories build intents whose extras
 * choose the title, card type and row layout, and onCreate reads those extras. onCreate then
 * starts an AsyncTask that fetches in the background. In onPostExecute it caches the result
 * through the USER Dao and renders the matching cards or a single disabled message row. onCreate
 * also records a page-hit analytics event for the three known card types.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltavel.carmaridepool.carmaapi.CarmaAPI;
import com.beltavel.carmaridepool.carmaapi.Users;
import com.beltavel.carmaridepool.dao.Dao;
import com.beltavel.carmaridepool.dao.DaoException;
import com.beltavel.carmaridepool.model.InformationCard;
import com.beltavel.carmaridepool.model.InformationCards;
import com.beltavel.carmaridepool.rest.CarmaRESTException;
import com.beltavel.carmaridepool.util.StringUtils;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.ListViewAdapter;
import com.beltavel.carmaridepool.util.ui.UI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.RestAdapter;

/**
 * Activity class listing a set of help text entries.
 */
public class HelpActivity extends CarmaActivityActionBar {

    /**
     * Null until ButterKnife.inject runs in onCreate, which has to happen after setContentView.
     */
    @InjectView(R.id.listview) ListView listView;

    // inject vars
    @Inject @Named("USER") Dao userWorm;
    /**
     * Used to build the Users API client inside the background task, while userWorm is used both
     * to write and to read the local card cache.
     */
    @Inject RestAdapter restAdapter;




    /**
     * Get an Intent for creating this activity, and additionally getting
     * its cards.
     *
     * @param context
     * @return the intent
     */
    public static Intent createFaqIntent(Context context){
        // Carries no extras, so onCreate falls back to card type FAQ, layout lvitem_faq and the
        // activity's default title.
        Intent i = new Intent(context, HelpActivity.class);
        return i;
    }

    public static Intent createTOSIntent(Activity parent){
        Intent i = new Intent(parent, HelpActivity.class);
        // These extra keys must match the strings onCreate reads, or the defaults apply silently.
        i.putExtra("INTENT_EXTRA_TITLE", parent.getString(R.string.title_activity_tos));
        i.putExtra("INTENT_EXTRA_CARD_TYPE", "TOS");
        // This layout makes onCreate hide the list dividers and put only the card body into
        // android.R.id.text1.
        i.putExtra("INTENT_EXTRA_CARD_LAYOUT", R.layout.lvitem_simple_list_item_1);
        return i;
    }

    public static Intent createPrivacyIntent(Activity parent){
        Intent i = new Intent(parent, HelpActivity.class);
        i.putExtra("INTENT_EXTRA_TITLE", parent.getString(R.string.title_activity_privacy));
        i.putExtra("INTENT_EXTRA_CARD_TYPE", "PRIVACY");
        i.putExtra("INTENT_EXTRA_CARD_LAYOUT", R.layout.lvitem_simple_list_item_1);
        return i;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_help);
        ButterKnife.inject(this);

        String newTitle = getIntent().getStringExtra("INTENT_EXTRA_TITLE");
        // A missing or empty title extra keeps the title the activity already has.
        if(newTitle!=null && !newTitle.isEmpty()) setTitle(newTitle);
        String intentCardType = getIntent().getStringExtra("INTENT_EXTRA_CARD_TYPE");
        // For example, the FAQ intent has no card type extra, so cardType becomes "FAQ", which
        // also keeps the later string switch away from a null value.
        final String cardType = StringUtils.isNullOrEmpty(intentCardType) ? "FAQ" : intentCardType;
        final int cardLayout = getIntent().getIntExtra("INTENT_EXTRA_CARD_LAYOUT", R.layout.lvitem_faq);
        if(cardLayout==R.layout.lvitem_simple_list_item_1){
            // Rows using the simple item layout are shown without separators.
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }



        // The screen stays disabled until onPostExecute re-enables it, which happens only if the
        // activity has not been destroyed by then.
        UI.disableScreenAndStartSpinner(this, true);
        new AsyncTask<Void, Void, InformationCards>(){
            // Holds the REST failure from the background thread so that onPostExecute can pass it
            // to the offline-error check.
            private CarmaRESTException exception = null;
            @Override
            protected InformationCards doInBackground(Void... nothing) {
                // fetch from web service.
                Users client = CarmaAPI.createUsersAPIClient(restAdapter);
                InformationCards informationCards = null;
                try {
                    // If this throws, the method returns null and onPostExecute falls back to the
                    // cache.
                    informationCards = client.getInformationCards("carma-bolt");
                } catch (CarmaRESTException e) {
                    exception = e;
                }
                return informationCards;
            }
            @Override
            protected void onPostExecute(InformationCards informationCards){
                // Update local cache in any case (even if UI is not available)
                if(informationCards!=null){
                    try {
                        // Written even when the activity is already gone, so that a later open can
                        // still show the cards without the network.
                        userWorm.getClassDao(InformationCards.class).persistObject(informationCards);
                    } catch (DaoException e) {
                        ErrorHandler.logError("[HelpActivity[ - Error persisting information cards", e);
                    }
                }
                // update UI
                if(!isActivityDestroyed()) {
                    // enable interaction
                    UI.enableScreenAndStopSpinner(HelpActivity.this);

                    // render cached/server cards
                    ArrayList<HashMap<Integer,Object>> listItems = new ArrayList<HashMap<Integer, Object>>();
                    boolean showErrorMessage = false;
                    // get server cards, if not available, try read cache
                    if(informationCards==null){
                        try {
                            // Reads the cached copy stored under the fixed key; the result stays
                            // null if nothing was cached or the read fails.
                            informationCards = userWorm.getClassDao(InformationCards.class).getObject("<SINGLETON_INSTANCE>");
                        } catch (DaoException e) {
                            ErrorHandler.logError("[HelpActivity] - Error reading information cards", e);
                        }
                        if(informationCards==null){
                            // error, set error item
                            HashMap<Integer,Object> faqErrorMap = new HashMap<Integer, Object>();
                            // The key -10003 holds the row's layout rather than a view id, and the
                            // message goes into R.id.content.
                            faqErrorMap.put(-10003, R.layout.lvitem_disabled_item);
                            faqErrorMap.put(R.id.content, getString(R.string.error_getting_cards));
                            listItems.add(faqErrorMap);
                            listView.setDivider(null);
                            listView.setDividerHeight(0);
                            showErrorMessage=true;
                        }
                    }

                    // if cards are available, draw them
                    if(informationCards!=null){
                        boolean noCards = true;
                        // Only cards whose type equals cardType become rows, and cards with a null
                        // type are skipped; for example, on the TOS screen, cards typed FAQ, TOS
                        // and TOS give two rows.
                        for(InformationCard card:informationCards.getCards()){
                            if(card.getType()!=null && card.getType().equals(cardType)) {
                                HashMap<Integer, Object> faqParsed = new HashMap<Integer, Object>();
                                faqParsed.put(-10003, cardLayout);
                                // The FAQ layout shows title and body in two views, while any
                                // other layout shows only the body in text1.
                                if(cardLayout==R.layout.lvitem_faq){
                                    faqParsed.put(R.id.title, card.getTitle());
                                    faqParsed.put(R.id.content, card.getBody());
                                }else{
                                    faqParsed.put(android.R.id.text1, card.getBody());
                                }
                                listItems.add(faqParsed);
                                noCards = false;
                            }
                        }
                        // Any card type with no matching cards gets the faq_no_faqs message row,
                        // TOS and PRIVACY included.
                        if(noCards){
                            HashMap<Integer,Object> faqErrorMap = new HashMap<Integer, Object>();
                            faqErrorMap.put(-10003, R.layout.lvitem_disabled_item);
                            faqErrorMap.put(R.id.content, getString(R.string.faq_no_faqs));
                            listItems.add(faqErrorMap);
                            listView.setDivider(null);
                            listView.setDividerHeight(0);
                            showErrorMessage=true;
                        }
                    }

                    // render list
                    listView.setAdapter(new ListViewAdapter(HelpActivity.this, listItems) {
                        @Override
                        public void setupView(View rowView, HashMap<Integer, Object> dataMap) {
                            for(Map.Entry<Integer,Object> entry:dataMap.entrySet()){
                                // Skips the layout entry, because its key is not a view id; every
                                // other key must name a TextView in the row, and its value is
                                // shown through toString.
                                if(entry.getKey()!=-10003)
                                    ((TextView)rowView.findViewById(entry.getKey())).setText(entry.getValue().toString());
                            }
                        }
                    });

                    // should we show an error message?
                    if(showErrorMessage){
                        // The exception is null whenever the fetch did not throw, for example when
                        // the service returned no cards.
                        ErrorHandler.checkOfflineError(HelpActivity.this, exception);
                    }

                }
            }
        }.execute();

        // Maps cardType to a tracking index: FAQ gives 0, TOS gives 1, PRIVACY gives 2, and any
        // other type stays -1, so no event is tracked.
        int trackPage=-1;
        switch(cardType){
            case "FAQ": trackPage=0; break;
            case "TOS": trackPage=1; break;
            case "PRIVACY": trackPage=2; break;
        }
        // Tracking runs as soon as onCreate runs, without waiting for the fetch or for its
        // outcome.
        switch(trackPage) {
            case 0:
                analytics.track(EventTypes.PAGE_HIT, ScreenNames.MENU_FAQ);
                break;
            case 1:
                analytics.track(EventTypes.PAGE_HIT, ScreenNames.MENU_TERMS);
                break;
            case 2:
                analytics.track(EventTypes.PAGE_HIT, ScreenNames.MENU_PRIVACY);
                break;
        }
    }// end onCreate()

}// end class
