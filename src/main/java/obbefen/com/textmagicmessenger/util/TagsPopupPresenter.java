/*
 * Shows a popup of custom-field suggestions next to an anchor text field, filtered by the tag
 * being typed. startProcessForShowPopupByTag records the tag and asks both the local database and
 * the server for custom fields. Each result goes through processCustomFields, which rebuilds
 * allCustomFields from the default fields plus the loaded ones, saves server results to the
 * database and refilters. Filtering refills adapterCustomFields in place, since it is the same
 * list the recycler adapter displays, and then the popup is positioned and shown, or hidden. After
 * onDestroy, entry points and callbacks return early, and the pending server task is cancelled.
 */
package obbefen.com.textmagicmessenger.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.common.comparators.SdkInstancesComparator;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.net.api.ApiManager;
import obbefen.com.textmagicmessenger.net.api.CustomFieldsApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.views.CustomRecyclerView;

public class TagsPopupPresenter implements ApiCallManager {
    //cached width rv
    private int cachedWidth = 0;
    private View topImageViewArrow;
    private View bottomImageViewArrow;
    private String searchTag;
    /**
     * Holds the default fields followed by the last loaded fields, and stays empty until the first
     * load that gets through.
     */
    private List<TMCustomField> allCustomFields = new ArrayList<>();
    /**
     * Holds the filtered rows on display; the adapter is built on this very list, so it is only
     * cleared and refilled, never replaced.
     */
    private List<TMCustomField> adapterCustomFields = new ArrayList<>();
    private List<TMCustomField> defaultCustomFields = new ArrayList<>();
    /**
     * Says whether a popup should appear once matching fields exist; a hide with no matches leaves
     * it true, so later results can still show the popup.
     */
    private boolean isNeedShowPopup;
    private boolean isCustomFieldsLoading = false;
    /**
     * Volatile because database and server callbacks can arrive after onDestroy and must see the
     * flag to stop.
     */
    private volatile boolean isDestroyed;
    private PopupWindow tagsPopupWindow;
    private LayoutInflater layoutInflater;

    //this additions offsets needed for case when tag popup is shown inside other windows
    private final int[] additionOffset = new int[]{0, 0};
    private final int[] location = new int[2];
    private final int[] rootViewLocation = new int[2];


    private View anchorView;

    private View rootView;

    private TagUtil.TagRecyclerViewAdapter tagRecyclerViewAdapter;
    private PositionClickListener popupWindowClickListener;
    private RecyclerView popupRecyclerView;

    /**
     * The anchor should be an EditText, because showing the popup above it casts it to read the
     * text size; rootView bounds the space measured above the anchor.
     */
    public TagsPopupPresenter(View view, View rootView) {
        this.anchorView = view;
        this.rootView = rootView;
        layoutInflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultCustomFields = TagUtil.getDefaultCustomFields();
    }

    /**
     * Returns the negated sum of the vertical paddings, so callers subtract it to add the
     * paddings.
     */
    private int getPaddings() {
        return -anchorView.getPaddingBottom() - anchorView.getPaddingTop();
    }

    /**
     * Extra shifts for the popup position: a positive x moves it left, and y adds to the space
     * counted above the anchor and is taken from the anchor height below.
     */
    public void applyAdditionOffset(int x, int y) {
        additionOffset[0] = x;
        additionOffset[1] = y;
    }


    private void insertNewTagByPopupWindow(String tagText) {
        if (isDestroyed) {
            return;
        }
        adapterCustomFields.clear();
        //Empty tags or tag is {
        if (TextUtils.isEmpty(tagText) || tagText.equals("{")) {
            adapterCustomFields.addAll(allCustomFields);
        } else {
            tagText = tagText.toLowerCase();
            //in case of simple Tag, need's to search at all cf
            for (int i = 0; i < allCustomFields.size(); i++) {
                TMCustomField field = allCustomFields.get(i);
                String name = AppUtil.nullToEmpty(field.getName());
                String value = AppUtil.nullToEmpty(field.getValue());

                String nameCF = name.toLowerCase();
                // Braces are stripped from the value so typed text can match it: a value "{Phone}"
                // becomes "phone", and a typed "ph" matches.
                String valueCF = value.toLowerCase().replace("}", "").replace("{","");
                // the typed text may be only the beginning of a tag, hence startsWith
                if (nameCF.startsWith(tagText) || valueCF.startsWith(tagText) || nameCF.equals(tagText) || valueCF.equals(tagText)) {
                    adapterCustomFields.add(field);
                }
            }
        }
        managePopupByLoadedCustomFieldsCount();
    }

    private void loadCustomFieldsFromDb() {
        if (isDestroyed) {
            return;
        }
        // Results arrive in dbCallback.
        GeneralCustomFieldsHelper.getCustomFields(dbCallback);
    }

    private void loadCustomFieldsFromServer() {
        if (isDestroyed) {
            return;
        }
        // This flag is cleared when a server request ends or cannot be made, so it also stops
        // repeat requests while one is pending.
        isCustomFieldsLoading = true;
        try {
            // The presenter's hash code serves as both ids, which onDestroy uses to cancel this
            // request.
            CustomFieldsApi.getCustomFields(getParentId(), getBundleId(), SessionModule.getSession().getRestClientByCredentials(), customFieldsServerCallback);
        } catch (InvalidUserSessionException e) {
            Log.e("TagsPopupPresenter", "loadCustomFieldsFromServer: ", e);
            isCustomFieldsLoading = false;
        }
    }

    /**
     * Positions index the filtered list, so they match the rows in the popup; an index out of
     * range gives null.
     */
    public TMCustomField getItemByPosition(int position) {
        if (position >= 0 && adapterCustomFields.size() > position) {
            return adapterCustomFields.get(position);
        } else {
            return null;
        }
    }

    /**
     * Database results take the same path as server ones, but processCustomFields drops an empty
     * database list.
     */
    private DbCallback<List<TMCustomField>> dbCallback = new DbCallback<List<TMCustomField>>() {
        @Override
        public void onResult(List<TMCustomField> result) {
            if (isDestroyed) {
                return;
            }
            processCustomFields(result, false);
        }
    };

    /**
     * Falls back to the default fields while nothing has been loaded.
     */
    public List<TMCustomField> getLoadedCustomFields() {
        if (allCustomFields.size() == 0) {
            return defaultCustomFields;
        }
        return allCustomFields;
    }

    private TypicalServerCallback<List<TMCustomField>> customFieldsServerCallback = new TypicalServerCallback<List<TMCustomField>>() {
        @Override
        public void onStarted(AbstractBgTask bgTask) {

        }

        @Override
        public void onError(AbstractBgTask bgTask, String errorMessage, int statusCode) {
            if(isDestroyed){
                return;
            }
            Log.e("TagsPopupPresenter", "customFieldsServerCallback onError:" + errorMessage + ", statusCode:" + statusCode);
            // On failure the loading flag is cleared, so the next tag request asks the server
            // again.
            isCustomFieldsLoading = false;

        }

        @Override
        public void onSuccess(AbstractBgTask bgTask, List<TMCustomField> customFields) {
            // The destroyed check happens inside processCustomFields.
            processCustomFields(customFields, true);
        }
    };

    /**
     * With matches, the adapter gets the search text and is refreshed, and the popup shows if it
     * is wanted. Otherwise hidePopupView(isShown) runs: matches without a show request clear the
     * suggestion state, while no matches keep isNeedShowPopup true for a later result.
     */
    private void managePopupByLoadedCustomFieldsCount() {
        if(isDestroyed){
            return;
        }
        boolean isShown = false;
        if (adapterCustomFields.size() > 0) {
            isShown = true;
            if (tagRecyclerViewAdapter != null) {
                tagRecyclerViewAdapter.setSuggestionText(searchTag);
                tagRecyclerViewAdapter.notifyDataSetChanged();
            }
            if (isNeedShowPopup) {
                showTagPopupView();
                return;
            }
        }
        hidePopupView(isShown);
    }

    private void preparePopupView() {
        if(isDestroyed){
            return;
        }
        int layout = R.layout.popup_tags_layout;
        // A fresh content view is inflated on each call but the adapter is reused, so the rows
        // keep their click listener.
        View popupView = layoutInflater.inflate(layout, null, false);
        popupRecyclerView = popupView.findViewById(R.id.recyclerView);
        bottomImageViewArrow = popupView.findViewById(R.id.bottomImageViewArrow);
        topImageViewArrow = popupView.findViewById(R.id.topImageViewArrow);

        popupRecyclerView.setLayoutManager(new LinearLayoutManager(anchorView.getContext()));
        if (tagRecyclerViewAdapter == null) {
            tagRecyclerViewAdapter = new TagUtil.TagRecyclerViewAdapter(adapterCustomFields);
            tagRecyclerViewAdapter.setItemClickListener(popupWindowClickListener);
        }
        popupRecyclerView.setAdapter(tagRecyclerViewAdapter);
        // A window already on screen only swaps its content; otherwise a new wrap-content window
        // is created for the caller to show.
        if (tagsPopupWindow != null && tagsPopupWindow.isShowing()) {
            tagsPopupWindow.setContentView(popupView);
        } else {
            tagsPopupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void processCustomFields(List<TMCustomField> customFields, boolean isFromServer) {
        // an empty list is only processed when it comes from the server
        if(customFields.size()==0 && !isFromServer ){
            return;
        }
        if(isDestroyed){
            return;
        }
        boolean isEqual = new SdkInstancesComparator().compare(allCustomFields, customFields);
        // When the data is unchanged, refiltering is skipped only if the popup is already showing
        // for the same search text, e.g. the same fields with search "na" already on screen cause
        // nothing to happen.
        if (isEqual && allCustomFields.size() != 0) {
            if (!(tagRecyclerViewAdapter != null && AppUtil.nullToEmpty(tagRecyclerViewAdapter.getSuggestionText()).equals(AppUtil.nullToEmpty(searchTag)) && tagsPopupWindow != null && tagsPopupWindow.isShowing())) {
                insertNewTagByPopupWindow(searchTag);
            }
        } else {
            // Changed data replaces the full list and always refilters.
            allCustomFields.clear();
            allCustomFields.addAll(defaultCustomFields);
            allCustomFields.addAll(customFields);
            insertNewTagByPopupWindow(searchTag);
            // Only server results are written back to the database.
            if (isFromServer) {
                 GeneralCustomFieldsHelper.createOrUpdate(customFields,null);
            }
        }
        // Only a server result ends the loading state, since only server requests set it.
        if(isFromServer){
            isCustomFieldsLoading = false;
        }
    }

    private void showTagPopupView() {
        if(isDestroyed){
            return;
        }
        isNeedShowPopup = true;
        preparePopupView();
        anchorView.getLocationOnScreen(location);
        rootView.getLocationOnScreen(rootViewLocation);

        Rect rootRect = new Rect();
        Rect anchorRect = new Rect();
        rootView.getGlobalVisibleRect(rootRect);
        anchorView.getGlobalVisibleRect(anchorRect);

        int minimalRecyclerViewHeight = CustomRecyclerView.getMinimalRecyclerViewHeight();
        // The width comes from the list's measured width, then the cached width, then an
        // unconstrained measure. If all three are zero, a one-shot layout listener measures after
        // layout, caches the width and calls this method again.
        int width = popupRecyclerView.getMeasuredWidth();
        if(width == 0){
            width = cachedWidth;
        }
        if (width == 0) {
            popupRecyclerView.measure(0, 0);
            width = popupRecyclerView.getMeasuredWidth();
        }

        if (width == 0) {
            popupRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(popupRecyclerView!=null){
                        popupRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        popupRecyclerView.measure(0, 0);
                        cachedWidth = popupRecyclerView.getMeasuredWidth();
                        if(cachedWidth != 0){
                            showTagPopupView();
                        }
                    }
                }
            });
        }

        // The popup is centred on the anchor's content start: with width 400, left padding 16 and
        // no extra x, the offset is -(200 - 16) = -184.
        int popupXOffset = width != 0 ? width / 2 : 0;
        popupXOffset -= anchorView.getPaddingLeft();
        int popupYOffset = 0;
        popupXOffset += additionOffset[0];

        popupXOffset = -popupXOffset;

        //Checking should popup be created below view or above, depending on available screen space
        int topMargin = anchorRect.top - rootRect.top + additionOffset[1];

        // topMargin is the visible space from the root's top to the anchor's top, plus the extra
        // y; when it exceeds the minimal list height, the popup goes above.
        if (topMargin > minimalRecyclerViewHeight) {//need to show above
            topImageViewArrow.setVisibility(View.GONE);
            bottomImageViewArrow.setVisibility(View.VISIBLE);

            int maxHeightRecyclerViewChild = CustomRecyclerView.maxHeightChild;
            // Above the anchor, the recommended row count only grows, up to as many rows as fit in
            // the space above.
            int realtedTopSpaceChildCount = topMargin/maxHeightRecyclerViewChild;
            if(realtedTopSpaceChildCount > CustomRecyclerView.recomendedChildCount){
                CustomRecyclerView.recomendedChildCount = realtedTopSpaceChildCount;
            }
            //no more rows than there are items
            int shownChildCount = adapterCustomFields.size() <= CustomRecyclerView.recomendedChildCount ? adapterCustomFields.size() : CustomRecyclerView.recomendedChildCount;
            int additionTopMargin = (shownChildCount*maxHeightRecyclerViewChild) * -1;

            int textHeight = getPaddings();
            Context mContext = App.getContext();
            int arrowHeight = mContext.getResources().getDimensionPixelSize(R.dimen.popup_arrow_height);

            // The popup is raised by the height of its rows plus the text size, the vertical
            // paddings and the arrow height: 3 rows of 100, text 40, paddings 10 and 10 and an
            // arrow of 20 give -380.
            additionTopMargin += ((int)((EditText) anchorView).getTextSize() -textHeight + arrowHeight) * -1;

            popupYOffset = additionTopMargin;

        } else {//need to show below
            topImageViewArrow.setVisibility(View.VISIBLE);
            bottomImageViewArrow.setVisibility(View.GONE);
            int heightSpace = anchorView.getBottom() - anchorView.getTop();
            heightSpace -= additionOffset[1];
            // Below the anchor, the recommended count is reset each time to two more than the rows
            // that fit in the anchor's height beyond the minimal list height, or to two when none
            // fit.
            int relatedBelowChildCount = (heightSpace - minimalRecyclerViewHeight)/CustomRecyclerView.maxHeightChild;
            if(relatedBelowChildCount > 0){
                CustomRecyclerView.recomendedChildCount = (relatedBelowChildCount) + 2;//keep 2 extra rows
            }else{
                CustomRecyclerView.recomendedChildCount = 2;
            }
            // getPaddings is negative, so this moves the popup down by the anchor's vertical
            // paddings.
            popupYOffset = -getPaddings();
        }

        // A window already showing keeps its position, and only its content was replaced.
        if (!tagsPopupWindow.isShowing()) {
            tagsPopupWindow.showAsDropDown(
                    anchorView,
                    popupXOffset,
                    popupYOffset
            );
        }
    }

    /**
     * Dismisses and drops the window so the next show builds a new one. With true it also clears
     * the show request and the suggestion text; with false it keeps the request so the popup can
     * come back.
     */
    public void hidePopupView(boolean isNeedClearSuggestions) {
        if(tagsPopupWindow!=null) {
            if (tagsPopupWindow.isShowing()) {
                tagsPopupWindow.dismiss();
            }
            tagsPopupWindow = null;
        }
        if(isNeedClearSuggestions) {
            isNeedShowPopup = false;
            if (tagRecyclerViewAdapter != null) {
                tagRecyclerViewAdapter.setSuggestionText(null);
            }
        }else{
            isNeedShowPopup = true;
        }
    }

    public void startProcessForShowPopupByTag(String tag) {
        if (isDestroyed) {
            return;
        }
        //in case of another tag need to hide popup
        //but in case of the same tag current tag popup need to be shown
        if (searchTag != null && tag != null ? !searchTag.equalsIgnoreCase(tag) : (tag != null || searchTag != null)) {
            hidePopupView(true);
        }
        searchTag = tag;
        isNeedShowPopup = true;
        // The database is queried every time, the server only when no server request is pending.
        loadCustomFieldsFromDb();

        if (!isCustomFieldsLoading) {
            loadCustomFieldsFromServer();
        }
    }

    /**
     * The listener is stored for an adapter built later and is applied at once to an existing one.
     */
    public void setPopupWindowClickListener(PositionClickListener clickListener) {
        this.popupWindowClickListener = clickListener;
        if (tagRecyclerViewAdapter != null) {
            tagRecyclerViewAdapter.setItemClickListener(clickListener);
        }
    }

    public void onDestroy() {
        // The flag is set first so that callbacks arriving during teardown return early; the view
        // and listener references are then dropped.
        isDestroyed = true;
        ApiManager.cancelApiTask(getParentId(),getBundleId());
        //hide popup with clearing suggestions
        hidePopupView(true);
        popupWindowClickListener = null;
        customFieldsServerCallback = null;
        layoutInflater = null;
        anchorView = null;
        rootView = null;
        popupRecyclerView = null;
        tagRecyclerViewAdapter = null;
        topImageViewArrow = null;
        bottomImageViewArrow = null;
    }

    @Override
    public int getBundleId() {
        // hashCode identifies this presenter's API tasks, both for the request and for its
        // cancellation.
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }


}
