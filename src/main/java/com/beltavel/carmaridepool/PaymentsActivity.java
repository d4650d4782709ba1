/*
 * Screen that lists the user's saved payment cards and lets them pick a default or delete one.
 * Card tokens come from CreditManagementService. Each token becomes a row map that holds the
 * layout key plus values keyed by view id, and a ListViewAdapter subclass draws those rows. The
 * token list and the row list are kept index-aligned. Zero tokens give one no-card row, one token
 * gives a single-card row, and more give one regular row each. A tap outside edit mode offers to
 * make a card the default and saves that through UsersService. A long press enters edit mode,
 * where the selected row can be deleted from the menu.
 */
package com.beltavel.carmaridepool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavel.carmaridepool.model.PaymentTokenList;
import com.beltavel.carmaridepool.model.PaymentTokenModel;
import com.beltavel.carmaridepool.service.CreditManagementService;
import com.beltavel.carmaridepool.service.UsersService;
import com.beltavel.carmaridepool.util.CreditCardUtils.CarmaCreditCard;
import com.beltavel.carmaridepool.util.ExceptionUtils;
import com.beltavel.carmaridepool.util.analytics.EventTypes;
import com.beltavel.carmaridepool.util.analytics.ScreenNames;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.beltavel.carmaridepool.util.ui.ListViewAdapter;
import com.beltavel.carmaridepool.util.ui.OkCancelDialog;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import butterknife.InjectView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PaymentsActivity extends PaymentsBaseActivity {
    /**
     * Prefix added to every card alias shown in a row.
     */
    public static final String BULLET = Html.fromHtml("&#8226;").toString();

    @InjectView(R.id.scanCardButton) ImageButton scanCardButton;
    @InjectView(R.id.cardsList) ListView cardsListView;
    @InjectView(R.id.existingCardsTitle) TextView existingCardsTitle;

    @Inject CreditManagementService creditManagementService;
    @Inject UsersService usersService;

    /**
     * Row models for the list view, kept in the same order as paymentTokenList's tokens whenever
     * at least one card exists.
     */
    private ArrayList<HashMap<Integer, Object>> cardsList;
    /**
     * Captured in onCreateOptionsMenu; toggleEditMode reads item 0 from it, so the menu must
     * already exist.
     */
    private Menu paymentsMenu;
    private PaymentTokenList paymentTokenList = new PaymentTokenList();
    private boolean editMode = false;
    /**
     * -1 means no row is selected; otherwise it is an index shared by cardsList and the token
     * list.
     */
    private int selectedRow = -1;

    public static Intent createIntent(Context context) {
        return new Intent(context, PaymentsActivity.class);
    }

    // Key -10003 holds the layout used to render the row
    private HashMap<Integer, Object> createCardRow(String brand, String alias, boolean defaultAutoPay) {
        // The logo lookup gets false here and true for the single-card layout.
        HashMap<Integer, Object> row = new HashMap<>();
        row.put(-10003, R.layout.stripe_card_row);
        row.put(R.id.stripe_card_logo, CarmaCreditCard.getLogoDrawableFromName(this, brand, false));
        row.put(R.id.stripe_card_alias, BULLET + alias);
        row.put(R.id.stripe_card_selected, defaultAutoPay);
        return row;
    }

    /**
     * Same content as createCardRow plus a brand text, for the layout used when exactly one card
     * exists.
     */
    private HashMap<Integer, Object> createSingleCardRow(String brand, String alias, boolean defaultAutoPay) {
        HashMap<Integer, Object> row = new HashMap<>();
        row.put(-10003, R.layout.stripe_single_card_row);
        row.put(R.id.stripe_card_logo, CarmaCreditCard.getLogoDrawableFromName(this, brand, true));
        row.put(R.id.stripe_card_alias, BULLET + alias);
        row.put(R.id.stripe_card_brand, brand);
        row.put(R.id.stripe_card_selected, defaultAutoPay);
        return row;
    }

    /**
     * Carries only the layout key, which makes setupView disable the list.
     */
    private HashMap<Integer, Object>createEmptyCardRow(){
        HashMap<Integer, Object> row = new HashMap<>();
        row.put(-10003, R.layout.stripe_no_card);
        return row;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_payments);

        // Shows the action bar's up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        screenName = ScreenNames.MENU_PAYMENTS;
        analytics.track(EventTypes.PAGE_HIT, ScreenNames.MENU_PAYMENTS);

        // Must exist before the fetch, because updateCardsList clears it and refills it.
        cardsList = new ArrayList<>();

        fetchPaymentTokens();
    }

    private void fetchPaymentTokens() {
        showSpinner(false);
        // Row indexes are about to be rebuilt, so any earlier selection is dropped.
        selectedRow = -1;
        // observeOn moves the result onto the main thread so the callbacks can touch views.
        creditManagementService.getPaymentTokens()
                .compose(this.<PaymentTokenList>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PaymentTokenList>() {
                    @Override
                    public void call(PaymentTokenList paymentTokenList) {
                        // Title and rows are built before the spinner is hidden; on failure the
                        // spinner is hidden first and then the error is shown.
                        populateTitle(paymentTokenList);
                        updateCardsList(paymentTokenList);
                        hideSpinner();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideSpinner();
                        ErrorHandler.handleError(
                                PaymentsActivity.this,
                                R.string.credit_management_error_fetching_cards,
                                ExceptionUtils.getCarmaException(throwable)
                        );
                    }
                });
    }

    private void populateTitle(PaymentTokenList paymentTokenList) {
        String title;

        // The title depends only on the token count, e.g. 2 tokens pick the existing-cards title.
        switch (paymentTokenList.getTokens().size()) {
            case 0:
                title = getString(R.string.credit_management_no_credit_card_title);
                break;
            case 1:
                title = getString(R.string.credit_management_current_card_title);
                break;
            default:
                title = getString(R.string.credit_management_existing_cards_title);
                break;
        }

        existingCardsTitle.setText(title);
    }

    /**
     * The parameter shadows the field: this.cardsList is the row list, while the parameter becomes
     * the new paymentTokenList. For example 3 tokens give 3 regular rows, 1 gives a single-card
     * row, and 0 gives one no-card row.
     */
    private void updateCardsList(PaymentTokenList cardsList) {
        this.cardsList.clear();
        paymentTokenList = cardsList;
        if (cardsList.getTokens().size() != 0) {
            if (cardsList.getTokens().size() == 1) {
                PaymentTokenModel card = cardsList.getTokens().get(0);
                this.cardsList.add(createSingleCardRow(card.getBrand(), card.getAlias(), card.isDefaultAutoPay()));
            } else {
                for (PaymentTokenModel card : cardsList.getTokens()) {
                    this.cardsList.add(createCardRow(card.getBrand(), card.getAlias(), card.isDefaultAutoPay()));
                }
            }
        } else {
            this.cardsList.add(createEmptyCardRow());
        }

        // A new adapter is set on every full refresh; the incremental paths below only call
        // notifyDataSetChanged.
        renderCardsList();
    }

    private void renderCardsList() {
        // setupView picks its branch by comparing the row's layout key with each layout id; the
        // int is boxed for equals.
        cardsListView.setAdapter(new ListViewAdapter(this, cardsList) {

            @Override
            public void setupView(View v, HashMap<Integer, Object> hashMap) {
                if (hashMap.get(-10003).equals(R.layout.stripe_card_row)) {
                    ImageView cardLogo = (ImageView) v.findViewById(R.id.stripe_card_logo);
                    cardLogo.setImageDrawable((Drawable) hashMap.get(R.id.stripe_card_logo));

                    TextView cardAlias = (TextView) v.findViewById(R.id.stripe_card_alias);
                    cardAlias.setText(hashMap.get(R.id.stripe_card_alias).toString());

                    // Every row from createCardRow and createSingleCardRow stores this flag, so
                    // the unboxing cast has a value to read.
                    boolean isCardSelected = (Boolean) hashMap.get(R.id.stripe_card_selected);
                    // Regular rows hide the selected marker for cards that are not the default;
                    // the single-card branch leaves its visibility unchanged.
                    v.findViewById(R.id.stripe_card_selected).setVisibility(isCardSelected ? View.VISIBLE : View.GONE);
                    if (isCardSelected) {
                        ((TextView) v.findViewById(R.id.stripe_card_alias)).setTextColor(getResources().getColor(R.color.carma_blue));
                        ((TextView) v.findViewById(R.id.stripe_card_placeholder)).setTextColor(getResources().getColor(R.color.carma_blue));
                    }

                    // Multiple card rows are separated by a divider
                    cardsListView.setDividerHeight(1);
                } else if (hashMap.get(-10003).equals(R.layout.stripe_single_card_row)) {
                    ImageView cardLogo = (ImageView) v.findViewById(R.id.stripe_card_logo);
                    cardLogo.setImageDrawable((Drawable) hashMap.get(R.id.stripe_card_logo));

                    TextView cardAlias = (TextView) v.findViewById(R.id.stripe_card_alias);
                    cardAlias.setText(hashMap.get(R.id.stripe_card_alias).toString());

                    TextView cardBrand = (TextView) v.findViewById(R.id.stripe_card_brand);
                    cardBrand.setText(hashMap.get(R.id.stripe_card_brand).toString());

                    boolean isCardSelected = (Boolean) hashMap.get(R.id.stripe_card_selected);
                    if (isCardSelected) {
                        ((TextView) v.findViewById(R.id.stripe_card_placeholder)).setTextColor(getResources().getColor(R.color.carma_blue));
                        cardAlias.setTextColor(getResources().getColor(R.color.carma_blue));
                    }

                    // A single card row has no divider
                    cardsListView.setDividerHeight(0);
                } else if (hashMap.get(-10003).equals(R.layout.stripe_no_card)){
                    // Disabling the list stops taps on the placeholder row; onCreditCardAdded
                    // enables it again.
                    cardsListView.setEnabled(false);
                    cardsListView.setDividerHeight(0);
                }
                // Key 100 holds the row's background color
                if (hashMap.get(100) != null) {
                    v.setBackgroundColor((Integer) hashMap.get(100));
                }
            }

        });
    }

    @Override
    protected void onCreditCardAdded(PaymentTokenModel paymentTokenModel) {
        // Adds the new card at index 0 of both the token list and the row list and makes it the
        // only selected card. The existing rows are converted first if the list showed a
        // placeholder or a single card.
        analytics.track(EventTypes.CREDIT_CARD_ADDED, ScreenNames.MENU_PAYMENTS);
        boolean isFirstCard = false;
        // Needed because a no-card row disabled the list.
        cardsListView.setEnabled(true);
        // A stripe_no_card row is dropped so the new card is shown as a stripe_single_card_row
        if (cardsListView.getAdapter().getCount() == 1) {
            // The adapter's items are the row maps themselves, which is why this cast holds.
            HashMap<Integer, Object> row = (HashMap<Integer, Object>) cardsListView.getAdapter().getItem(0);
            if (row.get(-10003).equals(R.layout.stripe_no_card)) {
                // The placeholder is removed so the new card becomes the only row; isFirstCard
                // later picks the single-card layout.
                cardsList.clear();
                isFirstCard = true;
            } else if (row.get(-10003).equals(R.layout.stripe_single_card_row)){
                // A stripe_single_card_row becomes a regular card row
                PaymentTokenModel singleCard = paymentTokenList.getTokens().get(0);
                // With a second card coming, the lone card switches to the regular layout. Its
                // true flag is cleared by the unselect loop below.
                cardsList.set(0, createCardRow(
                        singleCard.getBrand(),
                        singleCard.getAlias(),
                        true));
            }
        }


        // Unselect other cards
        for (PaymentTokenModel card : paymentTokenList.getTokens()) {
            // Locally, the new card becomes the only token flagged as default.
            card.setDefaultAutoPay(false);
        }

        // Add to the list of tokens
        paymentTokenList.getTokens().add(0, paymentTokenModel);
        // A row selected in edit mode moves down one with its card.
        if (selectedRow != -1) selectedRow++;

        // The title is recomputed from the grown token count, e.g. 1 becomes 2 and picks the
        // existing-cards title.
        populateTitle(paymentTokenList);

        // Unselect previous card
        for (HashMap<Integer, Object> card : cardsList) {
            // Clears the flag on every row, including the one converted above.
            card.put(R.id.stripe_card_selected, false);
        }

        // For the first card its own default flag decides the highlight; otherwise the new regular
        // row is always shown as selected.
        cardsList.add(0, isFirstCard ?
                createSingleCardRow(
                        paymentTokenModel.getBrand(),
                        paymentTokenModel.getAlias(),
                        paymentTokenModel.isDefaultAutoPay()) :
                createCardRow(
                        paymentTokenModel.getBrand(),
                        paymentTokenModel.getAlias(),
                        true));

        ((ListViewAdapter) cardsListView.getAdapter()).notifyDataSetChanged();
    }

    @OnItemClick(R.id.cardsList)
    public void onCardClick(final int position) {
        // In edit mode a tap only moves the highlight. Otherwise only a card that is not already
        // the default opens the confirmation, and tapping the default card does nothing.
        if (editMode) {
            selectRow(position);
        } else {
            // position indexes the token list directly, which works because rows and tokens share
            // indexes.
            final PaymentTokenModel paymentTokenModel = paymentTokenList.getTokens().get(position);
            if (!paymentTokenModel.isDefaultAutoPay()) {
                // Runs only when OK is pressed; cancel is given a null listener.
                DialogInterface.OnClickListener positiveCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the tapped card's token under the payment_auto_pay preference
                        // before any row changes.
                        usersService.saveUserPreference("payment_auto_pay", paymentTokenModel.getToken())
                                .compose(PaymentsActivity.this.<Response>bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Response>() {
                                    @Override
                                    public void call(Response response) {
                                        // After the save, only the tapped row is marked selected,
                                        // e.g. position 1 of 3 rows gives false, true, false.
                                        int hashMapLength = cardsList.size();
                                        for (int i = 0; i < hashMapLength; ++i) {
                                            HashMap<Integer, Object> row = cardsList.get(i);
                                            row.put(R.id.stripe_card_selected, i == position);
                                        }
                                        ((ListViewAdapter) cardsListView.getAdapter()).notifyDataSetChanged();

                                        // Recorded only after the server call succeeds.
                                        paymentTokenList.setSelectedToken(paymentTokenModel.getToken());
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ErrorHandler.handleError(PaymentsActivity.this, ExceptionUtils.getCarmaException(throwable), "credit_management_error_");
                                    }
                                });
                    }
                };

                // Present confirm dialog
                new OkCancelDialog(
                        this,
                        getResources().getString(R.string.credit_management_confirm_card_dialog_title),
                        getResources().getString(R.string.credit_management_confirm_card_dialog_message),
                        getResources().getString(R.string.ok_button),
                        getResources().getString(R.string.cancel_button),
                        positiveCallback,
                        null
                ).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so toggleEditMode can show or hide item 0 later.
        paymentsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_payments, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The delete item opens a confirmation; every other item goes to the superclass.
        switch(item.getItemId()) {
            case R.id.credit_management_delete_card:
                confirmDeletion();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnItemLongClick(R.id.cardsList)
    public boolean onCardLongClick(AdapterView<?> parent, View v, int position, long id) {
        // Entering edit mode shows the delete item. Returning true marks the long press as
        // handled, so no tap event follows.
        toggleEditMode(true);
        selectRow(position);
        return true;
    }

    private void selectRow(int position) {
       // Pressing the selected row again clears its highlight and leaves edit mode. Pressing
       // another row clears the old highlight without a redraw, then highlights the new row with
       // one redraw. For example, with row 2 selected, pressing row 0 makes row 2 transparent and
       // row 0 dark.
       if (selectedRow != -1) {
           if (selectedRow == position) {
               updateRow(selectedRow, getResources().getColor(android.R.color.transparent), true);
               toggleEditMode(false);
               return;
           } else {
               updateRow(selectedRow, getResources().getColor(android.R.color.transparent), false);
           }
       }

        selectedRow = position;
        // The highlight is written into the row map under key 100 so setupView paints it.
        updateRow(position, getResources().getColor(R.color.carma_black_20p), true);


    }

    private void updateRow(int position, int color, boolean renderList) {
        // Writes the color under key 100; the redraw is skipped when the caller will trigger one
        // itself.
        if (cardsList != null && cardsList.size() >= position) {
            HashMap<Integer, Object> row = cardsList.get(position);
            row.put(100, color);
            if (renderList) {
                ((ListViewAdapter) cardsListView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    private void confirmDeletion() {
        new OkCancelDialog(
                this,
                getString(R.string.credit_management_confirm_delete_title),
                getString(R.string.credit_management_confirm_delete_message),
                getString(R.string.ok_button),
                getString(R.string.cancel_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // selectedRow is read when OK is pressed, not when the dialog opens.
                        deleteCard(selectedRow);
                    }
                },
                null
        ).show();

    }

    public void deleteCard(final int position) {
        showSpinner(true);
        // The card is removed on the server first; local rows change only on success.
        creditManagementService.deleteCarmaCard(paymentTokenList.getTokens().get(position))
                .compose(PaymentsActivity.this.<Response>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // The local removal happens before leaving edit mode, which resets
                        // selectedRow to -1.
                        deleteLocalCard(position);
                        toggleEditMode(false);
                        hideSpinner();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideSpinner();
                        // On failure the list and the edit mode stay unchanged.
                        ErrorHandler.handleError(PaymentsActivity.this, getString(R.string.credit_management_error_deleting_card));
                    }
                });
    }

    private void deleteLocalCard(int position) {
        // The token and the row are removed at the same index to keep the lists aligned.
        paymentTokenList.deleteToken(position);

        // Update list
        cardsList.remove(position);
        // For example, deleting one of two cards leaves one row, which is rebuilt as a single-card
        // row from the remaining token; deleting the only card adds the no-card row.
        if (cardsList.size() == 1) {
            PaymentTokenModel singleCard = paymentTokenList.getTokens().get(0);
            cardsList.set(0, createSingleCardRow(singleCard.getBrand(), singleCard.getAlias(), singleCard.isDefaultAutoPay()));
        } else if (cardsList.size() == 0) {
            cardsList.add(createEmptyCardRow());
        }

        populateTitle(paymentTokenList);

        ( (ListViewAdapter) cardsListView.getAdapter()).notifyDataSetChanged();
    }

    private void toggleEditMode(boolean enabled) {
        editMode = enabled;
        // Item 0 of the payments menu is shown only in edit mode; leaving edit mode also clears
        // the selection.
        paymentsMenu.getItem(0).setVisible(enabled);
        if (!enabled) selectedRow = -1;
    }
}
