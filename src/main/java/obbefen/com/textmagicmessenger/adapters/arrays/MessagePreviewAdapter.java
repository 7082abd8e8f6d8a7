/*
 * Builds a fixed seven-row title and description summary of a message preview for a RecyclerView.
 * The rows cover sender, receiver, text, character count, part count, single-message cost and
 * total session cost. drawTMMessagePreview rebuilds the rows from a TMMessagePreview and refreshes
 * the list. Binding copies each row's two strings into the TextViews of message_preview_item. The
 * currency symbol is turned into text when the rows are built, so setCurrencySymbol must be called
 * before drawTMMessagePreview for it to appear.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMMessagePreviewResult;
import com.obbefen.sdk.resource.instance.TMMessagePrice;


import java.util.ArrayList;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class MessagePreviewAdapter extends RecyclerView.Adapter<MessagePreviewAdapter.MessagePreviewHolder> {

    /**
     * Rows in display order; drawTMMessagePreview always adds them in the same order.
     */
    private ArrayList<PreviewModel> items = new ArrayList<>();
    private Resources resources;
    /**
     * Fixed at construction; when true, the total cost row is marked approximate with a leading
     * "~".
     */
    private final boolean isContainsTags;
    /**
     * Null until setCurrencySymbol is called; it is passed through Util.nullToEmpty before being
     * prefixed to the costs.
     */
    private String currencySymbol;

    /**
     * container to hold preview model info
     */
    public class PreviewModel {

        private String title;
        private String description;
        /**
         * Set to true only for the total session cost row; onBindViewHolder does not read it.
         */
        public boolean isNeedShowTagView;

        public PreviewModel(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public PreviewModel(String title, String description, boolean isNeedShowTagView) {
            this.title = title;
            this.description = description;
            this.isNeedShowTagView = isNeedShowTagView;
        }
    }

    public MessagePreviewAdapter(Context context, boolean isContainsTags) {
        resources = context.getResources();
        this.isContainsTags = isContainsTags;
    }

    /**
     * Fills the list with the preview rows of the message
     *
     * @param m - message preview info
     * @param totalCost - total cost of the session
     */
    public void drawTMMessagePreview(TMMessagePreviewResult.TMMessagePreview m, String totalCost) {
        // Clearing first makes repeated calls replace the rows rather than add seven more.
        items.clear();
        items.add(new PreviewModel(resources.getString(R.string.from), Util.formatPhoneNumber(m.getSender())));
        String fullName = AppUtil.getFullName(m.getFirstName(), m.getLastName());
        // Receiver label: with no name, the raw receiver is shown. A name equal to the receiver is
        // shown as the formatted number. Any other name gets the formatted receiver appended in
        // brackets, for example "Ann Lee (" + formatted number + ")", unless formatting yields an
        // empty string.
        if (TextUtils.isEmpty(fullName)) {
            fullName = m.getReceiver();
        } else {
            if (fullName.equals(m.getReceiver())) {
                fullName = Util.formatPhoneNumber(fullName);
            } else {
                String receiverPhoneNumber = Util.formatPhoneNumber(m.getReceiver());
                if (!TextUtils.isEmpty(receiverPhoneNumber)) {
                    fullName += " (" + receiverPhoneNumber + ")";
                }
            }
        }
        items.add(new PreviewModel(resources.getString(R.string.to), fullName));
        items.add(new PreviewModel(resources.getString(R.string.message_content), m.getText()));
        // The character count comes from TMMessagePrice's analysis of the text rather than from
        // the string length, and it also selects the plural form.
        TMMessagePrice.TextInfo textInfo = TMMessagePrice.getTextInfoForSend(m.getText());

        items.add(new PreviewModel(resources.getString(R.string.total_characters),
                resources.getQuantityString(R.plurals.message_characters, textInfo.charsCount, textInfo.charsCount)));

        // A missing part count is shown as one part.
        Integer partsCount = m.getPartsCount() == null ? 1 : m.getPartsCount();
        items.add(new PreviewModel(resources.getString(R.string.message_parts),
                resources.getQuantityString(R.plurals.message_preview_part_count, partsCount, partsCount)));

        // The price is appended as returned, with no rounding or formatting of its own.
        String singleMessageCost = Util.nullToEmpty(currencySymbol) + String.valueOf(m.getPrice());

        // totalCost arrives as text from the caller. With symbol "$", totalCost "1.20" and tags
        // present, the row reads "~$1.20".
        String totalMessageCost = Util.nullToEmpty(currencySymbol) + totalCost;
        if (isContainsTags) {
            totalMessageCost = "~" + totalMessageCost;
        }

        items.add(new PreviewModel(resources.getString(R.string.cost_of_this_message), singleMessageCost));
        items.add(new PreviewModel(resources.getString(R.string.total_session_cost), totalMessageCost, true));
        // A full refresh, since every row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MessagePreviewHolder holder, int position) {
        PreviewModel item = items.get(position);
        holder.title.setText(item.title);
        holder.description.setText(item.description);
    }

    @Override
    public MessagePreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MessagePreviewHolder.init(LayoutInflater.from(parent.getContext()), parent);
    }

    public static class MessagePreviewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final TextView description;

        public MessagePreviewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
        }

        public static MessagePreviewHolder init(LayoutInflater inflater, ViewGroup parent) {
            // The row is not attached here because RecyclerView adds holder views itself.
            return new MessagePreviewHolder(inflater.inflate(R.layout.message_preview_item, parent, false));
        }
    }

    /**
     * Set the currency symbol shown before the costs
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
