/*
 * Binds unsubscribed phone numbers into rows, each with a phone icon tinted by the number. The
 * title is the number with the cached plus-sign string removed. The description is a localized
 * label followed by the unsubscribe date. Rows expose no record id, so id lookups from the base
 * class get null.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import android.content.Context;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.instance.TMUnsubscriber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.base.ArrayItemsAdapter;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.holders.UnsubscribersHolder;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class UnsubscribersAdapter extends ArrayItemsAdapter<TMUnsubscriber, UnsubscribersHolder> {
    /**
     * Day.month.year with the English locale, so the digit layout does not depend on the device's
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
    private Context mContext;
    private String unsubscribedTimeText;

    public UnsubscribersAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Integer getRecordIdByPosition(int position) {
        // No record id is exposed for any position.
        return null;
    }

    @Override
    public void onBindViewHolder(UnsubscribersHolder holder, int position) {
        TMUnsubscriber unsubscriber = adapterList.get(position);
        holder.icon.drawImage(R.drawable.ic_phone);
        String phone = unsubscriber.getPhone();
        holder.icon.setBgColor(ColorUtility.getColorByPhoneNumber(phone));
        // Removes only the first occurrence of the cached plus-sign string; Pattern.quote makes it
        // match literally even if it contains regex symbols.
        holder.titleView.setText(phone.replaceFirst(Pattern.quote(CachedValues.getPlusSign()), ""));
        Date unsubscribeDate = unsubscriber.getUnsubscribeDate();
        // A missing date leaves only the label in the description.
        String timeText = unsubscribeDate != null ? dateFormat.format(unsubscribeDate) : "";
        // The label is read from resources on first bind and then cached for the adapter's
        // lifetime.
        if (unsubscribedTimeText == null) {
            unsubscribedTimeText = mContext.getString(R.string.unsubscribe_time);
        }
        // The label and date are joined with no separator, so any spacing must already be part of
        // the label string.
        holder.descriptionTextView.setText(String.format("%s%s", unsubscribedTimeText, timeText));
    }

    @Override
    public UnsubscribersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = AppUtil.prepareInflater(parent);
        }
        return UnsubscribersHolder.init(inflater, parent);
    }
}
