/*
 * Fills a details screen from a ScheduleUiState held by the view model's state holder. Field rows
 * get labels and subtitle text, a text/media block gets message content and media details, and a
 * progress bar, a placeholder and a scroll view get their visibility. One long of dirty bits is
 * shared by all methods: setMessageDetails, invalidateAll and the onFieldChange handlers set bits
 * under the instance lock. executeBindings takes and clears those bits, pushes the values whose
 * bits are set, then runs every included binding. The constructor ends with invalidateAll, so the
 * first pass also writes labels and icons.
 */
package app.databinding3;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.Result;

import app.messages2.ScheduleDetailsViewModel;
import app.messages2.ScheduleUiState;

import app.state.ContactStateHolder;

import app.databinding.BaseLayoutBinding;
import app.databinding.CountryItemBinding;

import app.util.MediaParser;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

/**
 * Reads its rows from a view tree mapped by sIncludes; the constructor tags the root view with
 * this instance.
 */
public final class ScheduleDetailsBinding extends SimpleFieldsBinding {

  /**
   * Sixteen view slots. Slot 0 is the root and includes the progress bar at slot 14 and the
   * placeholder at slot 15. Slot 2, the linear layout, includes the text/media block at slot 3 and
   * ten simple_field rows at slots 4 to 13.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public final ShimmerBinding placeholderBinding;
  public final NestedScrollView scrollView;
  public final BaseLayoutBinding progressBinding;
  public final CountryItemBinding occurrenceStartBinding;
  public final CountryItemBinding occurrenceEndBinding;
  public final CountryItemBinding timezoneBinding;
  public final CountryItemBinding encodingBinding;
  public final MessageInfoBinding textMediaBinding;
  public final CountryItemBinding scheduleIdBinding;
  public final CountryItemBinding createdBinding;
  public final CountryItemBinding nextSendTimeBinding;
  /**
   * Pending-work bits, guarded by synchronized(this): 1 state, 2 destination row, 4 occurrence
   * summary row, 8 field id 3, 16 view model, 32 full rebind.
   */
  public long dirtyFlags;
  /** The destination, occurrence summary and to rows: the base class's first, second and third field. */
  public final CountryItemBinding destinationBinding;
  public final CountryItemBinding occurrenceSummaryBinding;
  public final CountryItemBinding toBinding;
  /**
   * Set only through setMessageDetails; when null, executeBindings treats the state as absent and
   * shows nothing.
   */
  public ScheduleDetailsViewModel viewModel;

  static {
    ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(16);
    sIncludes = includedLayouts;
    includedLayouts.setIncludes(0, new String[]{"progressbar", "message_details_placeholder"}, new int[]{14, 15}, new int[]{R.layout.progressbar, R.layout.message_details_placeholder});
    includedLayouts.setIncludes(2, new String[]{"layout_text_media", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field", "simple_field"}, new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, new int[]{R.layout.layout_text_media, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field, R.layout.simple_field});
  }

  public ScheduleDetailsBinding(View view) {
    // mapBindings walks the view tree and fills a 16-slot array following sIncludes; the private
    // constructor then reads that array by index.
    this(view, mapBindings((androidx.databinding.DataBindingComponent) null, view, 16, sIncludes, null));
  }

  private ScheduleDetailsBinding(View view, Object[] bindings) {
    // Slot 12 becomes the destination row, slot 7 the occurrence summary row and slot 11 the to
    // row; the other rows are read below from slots 4 to 6, 8 to 10 and 13.
    super(null, view, (CountryItemBinding) bindings[12], (CountryItemBinding) bindings[7], (CountryItemBinding) bindings[11]);
    this.destinationBinding = firstField;
    this.occurrenceSummaryBinding = secondField;
    this.toBinding = thirdField;
    // Replaced by 32 when invalidateAll runs at the end of this constructor.
    this.dirtyFlags = -1L;
    ViewDataBinding destination = this.destinationBinding;
    // setContainedBinding links each included binding to this one; the null checks skip a slot
    // that mapBindings left empty.
    if (destination != null) {
      setContainedBinding(destination);
    }
    ((ConstraintLayout) bindings[0]).setTag(null);
    BaseLayoutBinding baseLayoutBinding = (BaseLayoutBinding) bindings[14];
    this.progressBinding = baseLayoutBinding;
    if (baseLayoutBinding != null) {
      setContainedBinding(baseLayoutBinding);
    }
    ShimmerBinding shimmerBinding = (ShimmerBinding) bindings[15];
    this.placeholderBinding = shimmerBinding;
    if (shimmerBinding != null) {
      setContainedBinding(shimmerBinding);
    }
    NestedScrollView nestedScrollView = (NestedScrollView) bindings[1];
    this.scrollView = nestedScrollView;
    nestedScrollView.setTag(null);
    ((LinearLayout) bindings[2]).setTag(null);
    MessageInfoBinding messageInfoBinding = (MessageInfoBinding) bindings[3];
    this.textMediaBinding = messageInfoBinding;
    if (messageInfoBinding != null) {
      setContainedBinding(messageInfoBinding);
    }
    CountryItemBinding countryItemBinding = (CountryItemBinding) bindings[4];
    this.scheduleIdBinding = countryItemBinding;
    if (countryItemBinding != null) {
      setContainedBinding(countryItemBinding);
    }
    CountryItemBinding countryItemBinding2 = (CountryItemBinding) bindings[5];
    this.createdBinding = countryItemBinding2;
    if (countryItemBinding2 != null) {
      setContainedBinding(countryItemBinding2);
    }
    CountryItemBinding countryItemBinding3 = (CountryItemBinding) bindings[6];
    this.nextSendTimeBinding = countryItemBinding3;
    if (countryItemBinding3 != null) {
      setContainedBinding(countryItemBinding3);
    }
    CountryItemBinding countryItemBinding4 = (CountryItemBinding) bindings[8];
    this.occurrenceStartBinding = countryItemBinding4;
    if (countryItemBinding4 != null) {
      setContainedBinding(countryItemBinding4);
    }
    CountryItemBinding countryItemBinding5 = (CountryItemBinding) bindings[9];
    this.occurrenceEndBinding = countryItemBinding5;
    if (countryItemBinding5 != null) {
      setContainedBinding(countryItemBinding5);
    }
    CountryItemBinding countryItemBinding6 = (CountryItemBinding) bindings[10];
    this.timezoneBinding = countryItemBinding6;
    if (countryItemBinding6 != null) {
      setContainedBinding(countryItemBinding6);
    }
    CountryItemBinding countryItemBinding7 = (CountryItemBinding) bindings[13];
    this.encodingBinding = countryItemBinding7;
    if (countryItemBinding7 != null) {
      setContainedBinding(countryItemBinding7);
    }
    ViewDataBinding viewDataBinding = this.occurrenceSummaryBinding;
    if (viewDataBinding != null) {
      setContainedBinding(viewDataBinding);
    }
    ViewDataBinding to = this.toBinding;
    if (to != null) {
      setContainedBinding(to);
    }
    // Registers this binding on the root under R.id.dataBinding so it can be found from the view;
    // invalidateAll then schedules the first full pass.
    view.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    // Flags are read and zeroed under the lock. A change that arrives while this pass runs sets
    // fresh bits and gets another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    ScheduleDetailsViewModel viewModel = this.viewModel;
    // Bits 0x01 (state), 0x10 (view model) and 0x20 (initial bind) require the state-driven views to be refreshed.
    long stateDirtyFlags = dirtyFlags & 0x31L;
    int count = 0;
    String size;
    String subtitle;
    boolean showUnicodeLabel;
    int placeholderVisibility;
    String nextSendTime;
    String mediaDescription;
    String recipientsText;
    String timezone;
    int progressVisibility;
    String created;
    String fileName;
    int contentVisibility;
    boolean clickable;
    String occurrenceStart;
    String content;
    boolean showTag;
    String occurrenceSummary;
    Media media;
    String occurrenceEnd;
    String encoding;
    String countriesText;
    String scheduleId;
    String title;
    // When none of bits 1, 16 and 32 is set, the else branch fills defaults that are never
    // written, because the view block below is guarded by the same mask.
    if (stateDirtyFlags != 0L) {
      ContactStateHolder stateHolder;
      if (viewModel != null) {
        stateHolder = viewModel.state;
      } else {
        stateHolder = null;
      }
      // Uses id 0, the same id that onFieldChange() routes to onStateChanged.
      ViewDataBindingKtx.updateStateFlowRegistration(this, 0, stateHolder);
      ScheduleUiState value;
      if (stateHolder != null) {
        value = (ScheduleUiState) stateHolder.getValue();
      } else {
        value = null;
      }
      boolean loading;
      boolean showPlaceholder;
      Result result;
      if (value != null) {
        Media fileMedia = value.media;
        fileName = fileMedia != null ? fileMedia.getFileName() : null;
        size = value.charactersCount;
        created = value.createdAt;
        subtitle = value.mediaInfo;
        nextSendTime = value.nextSendTime;
        occurrenceStart = value.occurrenceStart;
        media = value.media;
        occurrenceEnd = value.occurrenceEnd;
        encoding = value.encoding;
        // With media present, isMediaAllowed() makes exactly one of showUnicodeLabel and showTag
        // true. With no media, both are false.
        showUnicodeLabel = media != null && !value.isMediaAllowed();
        count = value.recipientsCount;
        Media describedMedia = value.media;
        // MediaParser.describe runs only when media exists; otherwise the description stays null.
        mediaDescription = describedMedia != null ? MediaParser.describe(describedMedia) : null;
        loading = value.showProgressbar;
        content = value.text;
        title = value.getMediaSource();
        result = value.loadingResult;
        occurrenceSummary = value.occurrenceSummary;
        Context context = getRoot().getContext();
        // Throws if the root's context is null; the recipients text below repeats the same check.
        Intrinsics.checkNotNullParameter(context, "ctx");
        Resources resources = context.getResources();
        Object[] countriesArgs = new Object[1];
        int countriesCount = value.countries.size();
        countriesArgs[0] = countriesCount;
        // The count both picks the plural form and fills the format argument. For example, 3
        // countries selects the form for 3 and formats it with 3. value.countries must be non-null
        // here.
        countriesText = resources.getQuantityString(R.plurals.messages_countries_count, countriesCount, countriesArgs);
        Intrinsics.checkNotNullExpressionValue(countriesText, "getQuantityString(...)");
        Context recipientsContext = getRoot().getContext();
        Intrinsics.checkNotNullParameter(recipientsContext, "ctx");
        Resources recipientsResources = recipientsContext.getResources();
        Object[] recipientsArgs = new Object[1];
        int recipientsCount = value.recipientsCount;
        recipientsArgs[0] = recipientsCount;
        // Works the same way for recipients. The recipientsCount kept in count above also decides
        // whether the destination and to rows are clickable.
        recipientsText = recipientsResources.getQuantityString(R.plurals.messages_recipients_count, recipientsCount, recipientsArgs);
        Intrinsics.checkNotNullExpressionValue(recipientsText, "getQuantityString(...)");
        scheduleId = value.scheduleId;
        showTag = value.media != null && value.isMediaAllowed();
        timezone = value.timezone;
        showPlaceholder = value.showPlaceholder;
      } else {
        // With no state, every flag is false and every text is null. The rows are then blank, and
        // the progress bar, placeholder and scroll view are all set to GONE.
        loading = false;
        showPlaceholder = false;
        showUnicodeLabel = false;
        showTag = false;
        nextSendTime = null;
        mediaDescription = null;
        recipientsText = null;
        scheduleId = null;
        timezone = null;
        result = null;
        size = null;
        created = null;
        subtitle = null;
        fileName = null;
        occurrenceStart = null;
        title = null;
        content = null;
        occurrenceSummary = null;
        media = null;
        occurrenceEnd = null;
        encoding = null;
        countriesText = null;
      }
      if (stateDirtyFlags != 0L) {
        dirtyFlags |= loading ? 128L : 64L;
      }
      if ((dirtyFlags & 0x31L) != 0L) {
        dirtyFlags |= showPlaceholder ? 512L : 256L;
      }
      // count stays 0 when there is no state, so both rows become unclickable; a single recipient
      // (count 1) makes them clickable.
      clickable = count > 0;
      progressVisibility = loading ? View.VISIBLE : View.GONE;
      placeholderVisibility = showPlaceholder ? View.VISIBLE : View.GONE;
      boolean success;
      // The scroll view is shown only when a loading result exists and reports success; a null
      // result hides it, the same as a failure.
      if (result != null) {
        success = result.isSuccess();
      } else {
        success = false;
      }
      if ((dirtyFlags & 0x31L) != 0L) {
        dirtyFlags |= success ? 2048L : 1024L;
      }
      contentVisibility = success ? View.VISIBLE : View.GONE;
    } else {
      showTag = false;
      progressVisibility = 0;
      contentVisibility = 0;
      clickable = false;
      placeholderVisibility = 0;
      showUnicodeLabel = false;
      media = null;
      title = null;
      fileName = null;
      mediaDescription = null;
      countriesText = null;
      content = null;
      size = null;
      scheduleId = null;
      subtitle = null;
      created = null;
      nextSendTime = null;
      occurrenceStart = null;
      occurrenceEnd = null;
      timezone = null;
      encoding = null;
      occurrenceSummary = null;
      recipientsText = null;
    }
    // Pushes every state-driven value to the views. Some setter names differ from the state field
    // that feeds them: mediaInfo goes to setSize, charactersCount to setSubject and
    // getMediaSource() to setTime. Follow the local variable, not the setter name.
    if ((dirtyFlags & 0x31L) != 0L) {
      this.destinationBinding.getRoot().setClickable(clickable);
      this.destinationBinding.setSubtitle(countriesText);
      this.progressBinding.getRoot().setVisibility(progressVisibility);
      this.placeholderBinding.getRoot().setVisibility(placeholderVisibility);
      this.scrollView.setVisibility(contentVisibility);
      this.textMediaBinding.setSize(subtitle);
      this.textMediaBinding.setMedia(media);
      this.textMediaBinding.setTime(title);
      this.textMediaBinding.setType(fileName);
      this.textMediaBinding.setSubject(size);
      this.textMediaBinding.setSender(mediaDescription);
      this.textMediaBinding.setContent(content);
      this.textMediaBinding.setExpanded(showTag);
      this.textMediaBinding.setHasMedia(showUnicodeLabel);
      this.scheduleIdBinding.setSubtitle(scheduleId);
      this.createdBinding.setSubtitle(created);
      this.nextSendTimeBinding.setSubtitle(nextSendTime);
      this.occurrenceStartBinding.setSubtitle(occurrenceStart);
      this.occurrenceEndBinding.setSubtitle(occurrenceEnd);
      this.timezoneBinding.setSubtitle(timezone);
      this.encodingBinding.setSubtitle(encoding);
      this.occurrenceSummaryBinding.setSubtitle(occurrenceSummary);
      this.toBinding.getRoot().setClickable(clickable);
      this.toBinding.setSubtitle(recipientsText);
    }
    // Bit 32 is set only by invalidateAll, so labels, chevron icons and setShowMedia(false) are
    // written once per full rebind, not on each state change.
    if ((dirtyFlags & 0x20L) != 0L) {
      this.destinationBinding.setEndDrawable(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_chevron_right_16));
      this.destinationBinding.setLabel(getRoot().getResources().getString(R.string.messages_destination));
      this.textMediaBinding.setShowMedia(Boolean.FALSE);
      this.scheduleIdBinding.setLabel(getRoot().getResources().getString(R.string.schedule_details_schedule_id));
      this.createdBinding.setLabel(getRoot().getResources().getString(R.string.schedule_details_schedule_created));
      this.nextSendTimeBinding.setLabel(getRoot().getResources().getString(R.string.schedule_details_next_send_time));
      this.occurrenceStartBinding.setLabel(getRoot().getResources().getString(R.string.schedule_details_occurrence_start));
      this.occurrenceEndBinding.setLabel(getRoot().getResources().getString(R.string.schedule_details_occurrence_end));
      this.timezoneBinding.setLabel(getRoot().getResources().getString(R.string.timezone));
      this.encodingBinding.setLabel(getRoot().getResources().getString(R.string.messages_encoding));
      this.occurrenceSummaryBinding.setLabel(getRoot().getResources().getString(R.string.schedule_details_occurrence_summary));
      this.toBinding.setEndDrawable(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.ic_chevron_right_16));
      this.toBinding.setLabel(getRoot().getResources().getString(R.string.messages_to));
    }
    // Each included binding runs its own pending bindings here, so the values set above reach its
    // views in this same pass.
    executeBindingsOn(this.textMediaBinding);
    executeBindingsOn(this.scheduleIdBinding);
    executeBindingsOn(this.createdBinding);
    executeBindingsOn(this.nextSendTimeBinding);
    executeBindingsOn(this.occurrenceSummaryBinding);
    executeBindingsOn(this.occurrenceStartBinding);
    executeBindingsOn(this.occurrenceEndBinding);
    executeBindingsOn(this.timezoneBinding);
    executeBindingsOn(this.toBinding);
    executeBindingsOn(this.destinationBinding);
    executeBindingsOn(this.encodingBinding);
    executeBindingsOn(this.progressBinding);
    executeBindingsOn(this.placeholderBinding);
  }

  @Override
  public final boolean hasPendingBindings() {
    // Checks its own flags first under the lock, then each child in turn; the first one with
    // pending work ends the check.
    synchronized (this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    if (this.textMediaBinding.hasPendingBindings()) {
      return true;
    }
    if (this.scheduleIdBinding.hasPendingBindings()) {
      return true;
    }
    if (this.createdBinding.hasPendingBindings()) {
      return true;
    }
    if (this.nextSendTimeBinding.hasPendingBindings()) {
      return true;
    }
    if (this.occurrenceSummaryBinding.hasPendingBindings()) {
      return true;
    }
    if (this.occurrenceStartBinding.hasPendingBindings()) {
      return true;
    }
    if (this.occurrenceEndBinding.hasPendingBindings()) {
      return true;
    }
    if (this.timezoneBinding.hasPendingBindings()) {
      return true;
    }
    if (this.toBinding.hasPendingBindings()) {
      return true;
    }
    if (this.destinationBinding.hasPendingBindings()) {
      return true;
    }
    if (this.encodingBinding.hasPendingBindings()) {
      return true;
    }
    if (this.progressBinding.hasPendingBindings()) {
      return true;
    }
    if (this.placeholderBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, replacing any pending bits with 32. Because 32 lies inside the
      // 0x31 mask, the next pass also refreshes all state-driven views.
      this.dirtyFlags = 32L;
    }
    this.textMediaBinding.invalidateAll();
    this.scheduleIdBinding.invalidateAll();
    this.createdBinding.invalidateAll();
    this.nextSendTimeBinding.invalidateAll();
    this.occurrenceSummaryBinding.invalidateAll();
    this.occurrenceStartBinding.invalidateAll();
    this.occurrenceEndBinding.invalidateAll();
    this.timezoneBinding.invalidateAll();
    this.toBinding.invalidateAll();
    this.destinationBinding.invalidateAll();
    this.encodingBinding.invalidateAll();
    this.progressBinding.invalidateAll();
    this.placeholderBinding.invalidateAll();
    // Schedules executeBindings instead of running it immediately.
    requestRebind();
  }

  @Override
  protected final boolean onFieldChange(int i, Object obj, int i2) {
    // Dispatches by local field id: 0 is the state holder (bit 1), 1 the destination row (bit 2),
    // 2 the occurrence summary row (bit 4), and 3 sets bit 8. Bits 2, 4 and 8 lie outside the
    // masks that executeBindings tests. They only mark the binding as pending, which leads to the
    // children being executed.
    if (i != 0) {
      if (i == 1) {
        return onDestinationChanged(i2);
      } else if (i == 2) {
        return onOccurrenceSummaryChanged(i2);
      } else if (i == 3) {
        // Only property id 0 marks anything; any other id returns false and asks for no rebind.
        if (i2 == 0) {
          synchronized (this) {
            this.dirtyFlags |= 8;
          }
          return true;
        }
        return false;
      } else {
        return false;
      }
    } else {
      return onStateChanged(i2);
    }
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // Hands the owner to every included binding so they all share one lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    this.textMediaBinding.setLifecycleOwner(lifecycleOwner);
    this.scheduleIdBinding.setLifecycleOwner(lifecycleOwner);
    this.createdBinding.setLifecycleOwner(lifecycleOwner);
    this.nextSendTimeBinding.setLifecycleOwner(lifecycleOwner);
    this.occurrenceSummaryBinding.setLifecycleOwner(lifecycleOwner);
    this.occurrenceStartBinding.setLifecycleOwner(lifecycleOwner);
    this.occurrenceEndBinding.setLifecycleOwner(lifecycleOwner);
    this.timezoneBinding.setLifecycleOwner(lifecycleOwner);
    this.toBinding.setLifecycleOwner(lifecycleOwner);
    this.destinationBinding.setLifecycleOwner(lifecycleOwner);
    this.encodingBinding.setLifecycleOwner(lifecycleOwner);
    this.progressBinding.setLifecycleOwner(lifecycleOwner);
    this.placeholderBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean setVariable(int variableId, Object obj) {
    // Accepts no variable by id; the view model can only be set through setMessageDetails.
    return false;
  }

  @Override
  public final void setMessageDetails(ScheduleDetailsViewModel viewModel) {
    // Bit 16 alone is enough: it lies inside the 0x31 mask, so the next pass re-registers the
    // state holder and refreshes the state-driven views.
    this.viewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 16;
    }
    notifyPropertyChanged(59);
    requestRebind();
  }

  public final boolean onOccurrenceSummaryChanged(int i) {
    // Property id 0 stands for a change to the whole observed object; other ids are ignored.
    if (i == 0) {
      synchronized (this) {
        this.dirtyFlags |= 4;
        return true;
      }
    }
    return false;
  }

  public final boolean onDestinationChanged(int i) {
    // Same rule as the occurrence summary handler, for field id 1, setting bit 2.
    if (i == 0) {
      synchronized (this) {
        this.dirtyFlags |= 2;
        return true;
      }
    }
    return false;
  }

  public final boolean onStateChanged(int i) {
    // Reached through onFieldChange id 0 when the state holder emits; bit 1 puts the state-driven
    // views into the next pass.
    if (i == 0) {
      synchronized (this) {
        this.dirtyFlags |= 1;
        return true;
      }
    }
    return false;
  }
}
