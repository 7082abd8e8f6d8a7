/*
 * Composes a new message by letting the user pick recipients as chips from an autocomplete list,
 * with a message input that can be prefilled from a template, an existing message or a scheduled
 * message named in the navigation arguments. RecipientSelectionViewModel and AutocompleteViewModel
 * are each built through createViewModelLazy against a store owner that is itself resolved lazily,
 * while MessageInputViewModel comes from a plain lazy. onCreate starts the prefill loads and sets
 * the schedule flag. onCreateView inflates the binding, wires the listeners and sizes the chip
 * area. onViewCreated registers the result listener and starts collecting state. binding is only
 * valid from onCreateView until onDestroyView.
 */
package com.obbefen.app.newchat;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavArgsLazy;

import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleOwnerKt;
import app.newchat.LifecycleCollector;
import app.newchat.NewChatClickListener;
import app.newchat.NewChatDeferredAction;
import chat.NewChatFragmentArgs;
import app.newchat.NewChatFragmentHolder;
import app.newchat.NewChatLayoutChangeListener;
import app.newchat.NewChatLifecycleLauncher;
import app.newchat.NewChatViewModelFactory;
import app.newchat.RecipientSelectionViewModel;
import chat.UpdateShortChipsJob;
import app.contacts.autocomplete.AutocompleteViewModel;
import app.contacts.autocomplete.RecipientTexts;
import app.contacts.autocomplete.ViewModelFactoryProvider;
import app.data.PreferenceKeys;
import databinding.NewChatFragmentBinding;
import app.preview.FragmentArgumentsLambda;
import kotlinx.coroutines.BuildersKt;
import kotlin.math.MathKt;
import app.message_input.internal.LoadMessageMediaJob;
import app.message_input.internal.LoadScheduledMediaJob;
import app.message_input.internal.LoadTemplateJob;
import app.message_input.internal.MessageInputUiState;
import app.message_input.internal.MessageInputViewModel;
import app.auth3.BackspaceKeyListener;
import listeners.ResultCallbacks;
import app.chat.ui.FragmentMenuProvider;
import app.login.ViewModelExtrasProvider;
import app.login.ViewModelStoreProvider;
import androidx.lifecycle.ViewModelKt;
import app.location.observers.BaseFragment;
import app.auth2.AppServices;
import app.fragments.DispatchLambda;
import touch.ChipsTouchListener;
import watchers.RecipientTextWatcher;

import com.google.android.material.chip.Chip;
import com.obbefen.app.core.entity.Recipient;
import com.obbefen.app.core.util.AppUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import coil.Coil;
import coil.request.ImageRequest;
import coil.size.Dimension;
import coil.size.Size;
import coil.size.SizeResolvers;
import coil.transform.CircleCropTransformation;

import obbefen.com.textmagicmessenger.R;

public final class NewChatFragment extends BaseFragment {
   public static final int STABLE;
   public static final int DEFAULT_FLAGS = 0;
   /**
    * Set in onCreateView and cleared in onDestroyView; posted runnables and listeners that read it
    * depend on running inside that window.
    */
   public NewChatFragmentBinding binding;
   /**
    * Width left for short chips: the container width minus 12 dp. It is set either directly in
    * onCreateView or by the layout listener, before updateShortChips runs.
    */
   public int chipMaxWidth;
   public final Lazy chatViewModel;
   public final Lazy contactsViewModel;
   public final Lazy lazyFormViewModel;
   public PreferenceKeys preferencesRepository;
   public final NavArgsLazy recipientViewModel;
   public final String addContactKey;
   public final String[] resultKeys;
   /**
    * Registered once per entry in resultKeys on the activity's FragmentManager, so results must be
    * set there under "add_contact_key" to reach it.
    */
   public final ResultCallbacks resultListener;

   static {
      STABLE = 0;
   }

   public NewChatFragment() {
      this.recipientViewModel = new NavArgsLazy(
         Reflection.getOrCreateKotlinClass(NewChatFragmentArgs.class), new FragmentArgumentsLambda(this, 10)
      );
      NewChatViewModelFactory factorySupplier = new NewChatViewModelFactory(this, 1);
      FragmentArgumentsLambda storeSupplier = new FragmentArgumentsLambda(this, 11);
      // NONE mode does no locking, so the owner fragment is resolved without synchronization on
      // its first read.
      Lazy extrasSupplier = LazyKt.lazy(LazyThreadSafetyMode.NONE, storeSupplier);
      // Both lambdas read chatOwner, so the view model store and the creation extras come from the
      // same resolved fragment.
      Lazy chatOwner = extrasSupplier;
      this.chatViewModel = FragmentViewModelLazyKt.createViewModelLazy(
         this, Reflection.getOrCreateKotlinClass(RecipientSelectionViewModel.class), () -> ((androidx.fragment.app.Fragment) chatOwner.getValue()).getViewModelStore(), () -> ((androidx.fragment.app.Fragment) chatOwner.getValue()).getDefaultViewModelCreationExtras(), factorySupplier
      );
      storeSupplier = new FragmentArgumentsLambda(this, 12);
      Lazy contactsOwner = LazyKt.lazy(LazyThreadSafetyMode.NONE, storeSupplier);
      // Reusing contactsOwner as the factory's argument gives ViewModelFactoryProvider the same
      // owner whose store holds the AutocompleteViewModel.
      extrasSupplier = contactsOwner;
      this.contactsViewModel = FragmentViewModelLazyKt.createViewModelLazy(
         this,
         Reflection.getOrCreateKotlinClass(AutocompleteViewModel.class),
         () -> ((androidx.fragment.app.Fragment) contactsOwner.getValue()).getViewModelStore(),
         () -> ((androidx.fragment.app.Fragment) contactsOwner.getValue()).getDefaultViewModelCreationExtras(),
         new ViewModelFactoryProvider(this, extrasSupplier, 2)
      );
      factorySupplier = new NewChatViewModelFactory(this, 0);
      this.lazyFormViewModel = LazyKt.lazy(factorySupplier);
      this.addContactKey = "add_contact_key";
      // The only result key, equal to addContactKey.
      this.resultKeys = new String[]{"add_contact_key"};
      this.resultListener = new ResultCallbacks(26, this);
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NewChatLifecycleLauncher(this, null));
   }

   public static final void updateShortChips(NewChatFragment fragment) {
      // True only when templateId, messageId and recipients are all absent. Opening with
      // templateId "5" makes it false, and scheduledId is not considered.
      boolean noPrefill = fragment.getArgs().templateId == null && fragment.getArgs().messageId == null && fragment.getArgs().recipients == null;
      // Runs on the IO dispatcher in the fragment's lifecycle scope, so the job is cancelled when
      // the fragment is destroyed.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new UpdateShortChipsJob(noPrefill, fragment, null));
   }

   public final NewChatFragmentArgs getArgs() {
      return (NewChatFragmentArgs)this.recipientViewModel.getValue();
   }

   public final MessageInputViewModel getFormViewModel() {
      return (MessageInputViewModel)this.lazyFormViewModel.getValue();
   }

   @Override
   public final RecipientSelectionViewModel createViewModel() {
      return this.getRecipientViewModel();
   }

   public final RecipientSelectionViewModel getRecipientViewModel() {
      return (RecipientSelectionViewModel)this.chatViewModel.getValue();
   }

   public final void bindChipAvatar(Chip chip, Recipient recipient) {
      // The label is used only when the recipient has one; a null label stays empty, and
      // surrounding whitespace is trimmed so that a blank label counts as empty.
      boolean noLabel = RecipientTexts.hasNoLabel(recipient);
      String text = "";
      if (!noLabel) {
         String label = recipient.getLabel();
         if (label != null) {
            text = label;
         }

         text = text.trim();
      }

      Context context = this.requireContext();
      // With empty text, an icon resource from RecipientTexts is passed instead of letters. The
      // letter size is 14 sp converted to pixels, so a scaledDensity of 2.0 gives 28 px.
      chip.setChipIcon(AppUtils.createLetterDrawable$default(context, RecipientTexts.getLeadingTint(recipient), RecipientTexts.getBadgeColor(recipient),
         text.length() == 0 ? Integer.valueOf(RecipientTexts.getIconResId(recipient)) : null, 14.0F, text,
         14.0F * this.requireContext().getResources().getDisplayMetrics().scaledDensity, 2));
      String avatar = recipient.getAvatar();
      // The letter drawable set above stays as the placeholder. When an avatar exists, Coil loads
      // it at 30×30 px, crops it to a circle and swaps it in only on success, so a failed load
      // keeps the letters.
      if (avatar != null && avatar.length() != 0) {
         String avatarUrl = RecipientTexts.getAvatarUrl(recipient);
         Context chipContext = chip.getContext();
         ImageRequest.Builder builder = new ImageRequest.Builder(chipContext);
         builder.data(avatarUrl);
         builder.size(SizeResolvers.create(new Size(new Dimension.Pixels(30), new Dimension.Pixels(30))));
         builder.transformations(new CircleCropTransformation());
         builder.target(new coil.target.Target() { @Override public void onSuccess(android.graphics.drawable.Drawable result) { chip.setChipIcon(result); } });
         ImageRequest request = builder.build();
         Context loaderContext = chip.getContext();
         Coil.imageLoader(loaderContext).enqueue(request);
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Context context = this.requireContext();
      // Assigned here, so preferencesRepository is null before onCreate.
      this.preferencesRepository = AppServices.getPreferencesRepository(context);
      MessageInputViewModel templateViewModel = this.getFormViewModel();
      String templateId = this.getArgs().templateId;
      Integer templateNumber;
      if (templateId != null) {
         // toIntOrNull turns "42" into 42 and launches LoadTemplateJob with it, while a
         // non-numeric id such as "abc" yields null and loads nothing.
         templateNumber = StringsKt.toIntOrNull(templateId);
      } else {
         templateNumber = null;
      }

      boolean asSchedule = false;
      if (templateNumber != null) {
         int id = templateNumber.intValue();
         // Launched in viewModelScope, so the load survives view recreation and is cancelled only
         // when the view model is cleared.
         BuildersKt.launch(ViewModelKt.getViewModelScope(templateViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadTemplateJob(templateViewModel, id, null));
      }

      MessageInputViewModel messageViewModel = this.getFormViewModel();
      String messageId = this.getArgs().messageId;
      Integer messageNumber;
      if (messageId != null) {
         messageNumber = StringsKt.toIntOrNull(messageId);
      } else {
         messageNumber = null;
      }

      // The three loads are independent, so if several ids are set, their jobs run concurrently
      // against the same MessageInputViewModel with no ordering between them.
      if (messageNumber != null) {
         int id = messageNumber.intValue();
         BuildersKt.launch(ViewModelKt.getViewModelScope(messageViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadMessageMediaJob(messageViewModel, id, null));
      }

      MessageInputViewModel scheduledViewModel = this.getFormViewModel();
      String scheduledId = this.getArgs().scheduledId;
      Integer scheduledNumber;
      if (scheduledId != null) {
         scheduledNumber = StringsKt.toIntOrNull(scheduledId);
      } else {
         scheduledNumber = null;
      }

      if (scheduledNumber != null) {
         int id = scheduledNumber.intValue();
         BuildersKt.launch(ViewModelKt.getViewModelScope(scheduledViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadScheduledMediaJob(scheduledViewModel, id, null));
      }

      MessageInputViewModel stateViewModel = this.getFormViewModel();
      // Any non-null asSchedule argument sets the flag, whatever its value.
      if (this.getArgs().asSchedule != null) {
         asSchedule = true;
      }

      // mutableState is updated in place on the same MessageInputViewModel that received the load
      // jobs above.
      MutableStateFlow uiState = stateViewModel.mutableState;
      Object value;
      // Retry until the scheduled flag is applied to the latest state.
      while (!uiState.compareAndSet(value = uiState.getValue(),
            MessageInputUiState.copy$default((MessageInputUiState)value, 0, asSchedule, false, null, null, null, null, null, false, null, 0.0F, null, false,
            false, false, 65531))) {}
      ((AutocompleteViewModel)this.contactsViewModel.getValue()).adapterLazy = new DispatchLambda(1, this);
      // getActivity may be null when detached, so the back callback is registered only when an
      // activity is present.
      ComponentActivity activity = this.getActivity();
      if (activity != null) {
         OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
         if (onBackPressedDispatcher != null) {
            // Registered with this fragment as lifecycle owner, so the callback is active only
            // while the fragment is started and is removed when it is destroyed.
            onBackPressedDispatcher.addCallback(this, new app.newchat.NewChatBackCallback(this));
         }
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToParent is false because the fragment manager attaches the returned root itself.
      this.binding = NewChatFragmentBinding.inflate(inflater, container, false, null);
      // Using the view lifecycle owner stops the layout's observers when the view is destroyed,
      // even if the fragment lives on.
      this.binding.setLifecycleOwner(this.getViewLifecycleOwner());
      this.binding.setViewModel(this.getRecipientViewModel());
      this.binding.getRoot().setOnClickListener(new NewChatClickListener(this, 0));
      this.binding.shortChipsContainer.setOnClickListener(new NewChatClickListener(this, 1));
      this.binding.chipsScroll.setOnTouchListener(new ChipsTouchListener(2, this));
      // post defers this action until after onCreateView returns and the root is attached.
      this.binding.getRoot().post(new NewChatDeferredAction(this, 1));
      this.binding.recipientInput.setOnFocusChangeListener(new app.newchat.RecipientInputFocusListener(this));
      this.binding.recipientInputLayout.setEndIconOnClickListener(new NewChatClickListener(this, 2));
      TextView recipientInput = this.binding.recipientInput;
      recipientInput.addTextChangedListener(new RecipientTextWatcher(5, this));
      View recipientInputView = this.binding.recipientInput;
      NewChatFragmentHolder holder = new NewChatFragmentHolder(this);
      recipientInputView.setOnKeyListener(new BackspaceKeyListener(2, holder));
      View shortChipsContainer = this.binding.shortChipsContainer;
      // Measure now if already laid out, otherwise wait for the next layout pass.
      if (ViewCompat.isLaidOut(shortChipsContainer) && !shortChipsContainer.isLayoutRequested()) {
         // For example, a 400 px wide container at density 2.0 gives 400 − 24 = 376 px for chips.
         this.chipMaxWidth = shortChipsContainer.getWidth() - (int) (12.0F * this.getResources().getDisplayMetrics().density);
         updateShortChips(this);
      } else {
         // The listener fills in chipMaxWidth and refreshes the chips once the container has a
         // real width.
         shortChipsContainer.addOnLayoutChangeListener(new NewChatLayoutChangeListener(this, 0));
      }

      View root = this.binding.getRoot();
      root.post(new NewChatDeferredAction(this, 2));
      View recipientInputLayout = this.binding.recipientInputLayout;
      if (ViewCompat.isLaidOut(recipientInputLayout) && !recipientInputLayout.isLayoutRequested()) {
         // The spacer and the chips container take the input layout's height so their rows line
         // up. The minimum chip width is 35% of the content width, so 1000 px gives 350.
         int measuredHeight = this.binding.recipientInputLayout.getMeasuredHeight();
         this.binding.inputSpacer.setHeight(measuredHeight);
         this.binding.chipsContainer.setMinimumHeight(measuredHeight);
         int minimumWidth = MathKt.roundToInt(this.binding.contentLayout.getMeasuredWidth() * 0.35F);
         this.binding.chipsContainer.setMinimumWidth(minimumWidth);
      } else {
         // Until the input layout has been measured, these sizes are applied by the listener
         // instead.
         recipientInputLayout.addOnLayoutChangeListener(new NewChatLayoutChangeListener(this, 1));
      }

      return root;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Each key is registered with the view lifecycle owner, so the listener goes away with the
      // view, and a result set while the view is stopped is delivered once it is started again.
      for (String key : this.resultKeys) {
         FragmentActivity activity = this.getActivity();
         if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
               supportFragmentManager.setFragmentResultListener(key, this.getViewLifecycleOwner(), this.resultListener);
            }
         }
      }

      LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
      // The collector runs in the view lifecycle scope and is cancelled in onDestroyView, before
      // binding is cleared.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleCollector(this, null));
      // A new provider is added on each view creation; binding it to the view lifecycle removes
      // the old one with the old view.
      this.requireActivity().addMenuProvider(new FragmentMenuProvider(this, 28), this.getViewLifecycleOwner(), Lifecycle.State.RESUMED);
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Released so the destroyed view hierarchy is not retained; code that runs afterwards and
      // reads binding sees null.
      this.binding = null;
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Checking getActivity first keeps requireActivity from throwing while detached; the
      // subtitle is cleared on every resume.
      Toolbar toolbar = this.getActivity() != null ? this.requireActivity().findViewById(R.id.toolbar) : null;
      if (toolbar != null) {
         toolbar.setSubtitle(null);
      }
   }

   @Override
   public boolean isBackPressEnabled() {
      // No BaseFragment back callback: back asks NewChatBackCallback (keep the draft?) instead of popping at once.
      return false;
   }
}
