/*
 * Builds the account details screen by hand instead of through a RecyclerView: a header with
 * avatar, name and balance, then one inflated row per AccountDetailModel, added to a LinearLayout
 * in list order. notifyAdapter is the entry point. It resets the error state, empties the
 * container, binds the header and then binds each row. While the rows are bound, unverified email
 * or phone rows set shared error flags and texts, and the last row reports them once through
 * ErrorViewShowListener. setUser and the listener setters must be called before notifyAdapter,
 * because their values are read during binding.
 */
package obbefen.com.textmagicmessenger.adapters.arrays;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMUser;

import java.util.List;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.CroppedImage;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public class AccountDetailsAdapter {

    /**
     * Called once per notifyAdapter, from the last row, with whether any error was found, its
     * texts and the retry action that matches it.
     */
    public interface ErrorViewShowListener{
        void showError(boolean isError, String headText, String infoText, View.OnClickListener retryOnClickListener);
    }

    private View.OnClickListener profileIconClickListener;
    private View.OnClickListener balanceClickListener;
    private View.OnClickListener onAddPhoneClickListener;
    private View.OnClickListener sendVerificationCodeClickListener;
    private View.OnClickListener sendVerificationEmailClickListener;
    private ErrorViewShowListener errorViewShowListener;
    private CroppedImage croppedImage;
    private List<AccountDetailModel> accountDetailModels;
    private LayoutInflater inflater;
    private TMUser user;
    /**
     * Accumulated across rows during one notifyAdapter pass and reset at its start.
     */
    private boolean isPhoneError = false;
    private boolean isMailError = false;
    private String errorHeadText;
    private String errorInfoText;

    private RelativeLayout headerView;
    private LinearLayout detailsContainer;

    /**
     * Resource label cached on the first header bind.
     */
    private String balanceText;

    public AccountDetailsAdapter(List<AccountDetailModel> accountDetailModels,
                                 RelativeLayout headerView, LinearLayout detailsContainer,
                                 CroppedImage croppedImage) {
        this.accountDetailModels = accountDetailModels;
        this.headerView = headerView;
        this.detailsContainer = detailsContainer;
        this.croppedImage = croppedImage;
    }

    public void onBindHeaderView() {

        // The header is filled only when both the user and the header view exist; otherwise it is
        // left as it was.
        boolean isBoth = user != null & headerView != null;

        if (isBoth) {
            Integer id = user.getId();
            // A missing id becomes -1 so the colour lookup still gets a number.
            id = id == null ? -1 : id;

            String availableName = user.getAvailableUserName();

            FavoriteCircleImageView profileIcon = headerView.findViewById(R.id.profileIcon);

            TextView headerTitleView = headerView.findViewById(R.id.textViewHeaderTitle);
            TextView descriptionTextView = headerView.findViewById(R.id.descriptionTextView);
            ImageView descriptionImageView = headerView.findViewById(R.id.descriptionImageView);

            // Clears any target stored by an earlier bind before a new avatar request may replace
            // it.
            profileIcon.setTag(null);
            profileIcon.setBgColor(ColorUtility.getColorByNumber(id));
            profileIcon.setTextSizeInPx(App.getContext().getResources().getDimension(R.dimen.header_section_icon_initials_text_size));
            profileIcon.setBackgroundDivider(AppUtil.dpToPx(1f), Color.WHITE);
            profileIcon.setOnClickListener(profileIconClickListener);

            // Initials are drawn first and stay visible until an avatar bitmap arrives or fails.
            if (!TextUtils.isEmpty(user.getFullName())) {
                profileIcon.drawInitials(AppUtil.getNameInitials(availableName));
            }

            if (!TextUtils.isEmpty(user.getFullAvatarLink())) {

                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom destination) {
                        if (bitmap != null) {
                            profileIcon.drawImage(bitmap);
                        } else {
                            profileIcon.drawInitials(AppUtil.getNameInitials(availableName));
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // When the avatar fails to load, stored cropped image data is cleared and
                        // the initials are shown again.
                        if (croppedImage != null) {
                            croppedImage.clearAllImageData();
                        }
                        profileIcon.drawInitials(AppUtil.getNameInitials(availableName));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                RequestCreator requestBuilder = Picasso.with(App.getContext()).load(user.getFullAvatarLink());
                requestBuilder.noFade();
                requestBuilder.into(target);
                // Picasso keeps only a weak reference to a Target, so storing it as the view's tag
                // keeps it from being collected before the load finishes.
                profileIcon.setTag(target);

            } else {
                // With no avatar link, any cropped image data is cleared as well.
                if (croppedImage != null) {
                    croppedImage.clearAllImageData();
                }
            }

            headerTitleView.setText(availableName);

            if (balanceText == null) {
                balanceText = App.getContext().getResources().getString(R.string.balance);
            }

            // Currency symbol followed by the formatted amount; for example, a "$" symbol and a
            // formatted amount of "3.50" give "$3.50".
            String balanceValue = user.getCurrency().getUnicodeSymbol() + TextFormatter.formatMoney(user.getBalance());

            // An active user whose balance is below 5 gets the warning icon and a recoloured
            // amount; everyone else gets plain text and no icon.
            if (user.getStatus(user.getStatus()) == TMUser.UserStatus.Active && user.getBalance() < 5) {
                descriptionImageView.setVisibility(View.VISIBLE);
                String balanceText = this.balanceText + " " + balanceValue;
                SpannableString string = new SpannableString(balanceText);
                // The span starts one character before the amount so it also covers the separating
                // space. For example, an 8-character label plus " $3.50" makes 14 characters, and
                // the span runs from 8 to 14.
                string.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.colorInactiveLabel)), balanceText.length() - balanceValue.length() - 1, balanceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                descriptionTextView.setText(string);
            } else {
                descriptionImageView.setVisibility(View.GONE);
                descriptionTextView.setText(balanceText + " " + balanceValue);
            }

            descriptionTextView.setOnClickListener(balanceClickListener);
        }
    }

    private void onBindBasicItemView(final AccountDetailModel accountDetailModel) {

        // Without a container there is nowhere to add rows, so nothing is bound.
        if (detailsContainer == null)
            return;

        if (inflater == null) {
            inflater = LayoutInflater.from(detailsContainer.getContext());
        }

        View baseView = inflater.inflate(R.layout.account_details_item_layout, detailsContainer, false);
        TextView textViewTitle = baseView.findViewById(R.id.textViewTitle);
        TextView textViewDescription = baseView.findViewById(R.id.textViewDescription);
        // Only the empty phone case below attaches a click listener, and the check before the
        // long-text toast relies on that.
        textViewDescription.setOnClickListener(null);
        ImageView imageViewIcon = baseView.findViewById(R.id.imageViewIcon);

        String description = accountDetailModel.getDescription();
        if (accountDetailModel.isShowIcon) {
            // A phone row with no number turns into a tappable "add my mobile number" prompt
            // instead of reporting a verification error.
            if (accountDetailModel.option == AccountDetailModel.PHONE_OPTION && Util.isEmpty(description)) {
                description = App.getContext().getString(R.string.add_my_mobile_number);
                textViewDescription.setTextColor(androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.selected_text_color));
                textViewDescription.setOnClickListener(onAddPhoneClickListener);
            } else {
                // An unverified email always writes the error texts and so replaces any phone
                // texts written earlier.
                if (accountDetailModel.option == AccountDetailModel.EMAIL_OPTION && !accountDetailModel.isValidated()) {
                    isMailError = true;
                    Context context = App.getContext();
                    errorHeadText = context.getString(R.string.not_verified_email_error_title);
                    errorInfoText = context.getString(R.string.not_verified_email_error_message);
                } else if (accountDetailModel.option == AccountDetailModel.PHONE_OPTION && !accountDetailModel.isValidated()) {
                    Context context = App.getContext();
                    isPhoneError = true;
                    // Phone texts are written only if no email error has been recorded, so the
                    // email error takes precedence whichever row comes first.
                    if (!isMailError) {
                        errorHeadText = context.getString(R.string.not_verified_mobile_number_error_title);
                        errorInfoText = context.getString(R.string.not_verified_mobile_number_error_message);
                    }
                }
            }

            // Uses the model's own description, not the replaced prompt text, so an empty phone
            // row hides its icon while every other row shows it.
            if ((accountDetailModel.option == AccountDetailModel.PHONE_OPTION &&
                    !Util.isEmpty(accountDetailModel.getDescription())) ||
                    accountDetailModel.option != AccountDetailModel.PHONE_OPTION) {
                imageViewIcon.setVisibility(View.VISIBLE);
                DrawUtil.loadImageResourceByPicasso(accountDetailModel.iconResId, imageViewIcon);
            } else {
                imageViewIcon.setVisibility(View.GONE);
            }

        } else {
            imageViewIcon.setVisibility(View.GONE);
        }

        // The error is reported only at the last model, after all rows have updated the flags.
        // notifyAdapter binds the models in list order, so the flags are complete at that point.
        if (accountDetailModels.indexOf(accountDetailModel) == accountDetailModels.size() - 1) {
            if (errorViewShowListener != null) {
                // The email retry listener is chosen whenever an email error exists, even if a
                // phone error exists too.
                errorViewShowListener.showError(isMailError || isPhoneError,
                        errorHeadText,
                        errorInfoText,
                        isMailError ? sendVerificationEmailClickListener : sendVerificationCodeClickListener);
            }
        }

        textViewTitle.setText(accountDetailModel.getTitle());
        textViewDescription.setText(description);

        // Rows without a click action get the long-text toast behaviour instead.
        if (!textViewDescription.hasOnClickListeners()) {
            AppUtil.showToastForLongTextView(textViewDescription, false);
        }

        View topLineView = baseView.findViewById(R.id.top_line);
        // Every row except the first one added shows a top divider line.
        if (detailsContainer.getChildCount() > 0) {
            topLineView.setVisibility(View.VISIBLE);
        }

        detailsContainer.addView(baseView);
    }

    /**
     * Rebuilds all rows from scratch. The flags and texts are cleared first so errors from an
     * earlier pass do not carry over.
     */
    public void notifyAdapter() {
        isMailError = false;
        isPhoneError = false;
        errorHeadText = null;
        errorInfoText = null;
        detailsContainer.removeAllViews();

        onBindHeaderView();
        for (AccountDetailModel accountDetailModel : accountDetailModels) {
            onBindBasicItemView(accountDetailModel);
        }
    }

    public void setBalanceClickListener(View.OnClickListener balanceClickListener) {
        this.balanceClickListener = balanceClickListener;
    }

    public void setErrorViewShowListener(ErrorViewShowListener errorViewShowListener) {
        this.errorViewShowListener = errorViewShowListener;
    }

    public void setOnAddPhoneClickListener(View.OnClickListener onAddPhoneClickListener) {
        this.onAddPhoneClickListener = onAddPhoneClickListener;
    }

    public void setProfileIconClickListener(View.OnClickListener profileIconClickListener) {
        this.profileIconClickListener = profileIconClickListener;
    }

    public void setSendVerificationCodeClickListener(View.OnClickListener sendVerificationCodeClickListener) {
        this.sendVerificationCodeClickListener = sendVerificationCodeClickListener;
    }

    public void setSendVerificationEmailClickListener(View.OnClickListener sendVerificationEmailClickListener) {
        this.sendVerificationEmailClickListener = sendVerificationEmailClickListener;
    }

    public void setUser(TMUser user) {
        this.user = user;
    }

    /**
     * Row data for one account detail. The option marks email and phone rows for the verification
     * checks and the add-phone prompt.
     */
    public static class AccountDetailModel {

        public static final int SOME_OPTION = 0;
        public static final int EMAIL_OPTION = 1;
        public static final int PHONE_OPTION = 2;

        private String title;
        private String description;
        private boolean isShowIcon;

        // 1 - email, 2 - phone
        private int option;

        /**
         * Icon shown when a row's icon is visible, unless replaced through setIconResId.
         */
        private int iconResId = R.drawable.delivered_sent_icon;
        /**
         * Defaults to verified, so only an explicit setIsValidated(false) on an email or phone row
         * raises an error.
         */
        private boolean isValidated = true;

        /**
         * New models are plain rows until setOption marks them as email or phone.
         */
        public AccountDetailModel(boolean isShowIcon, String title, String description) {
            this.isShowIcon = isShowIcon;
            this.title = title;
            this.description = description;
            this.option = SOME_OPTION;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public boolean isValidated() {
            return isValidated;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setIsValidated(boolean isValidated) {
            this.isValidated = isValidated;
        }

        public void setOption(int option) {
            this.option = option;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
