/*
 * Captures the editor's arguments and its data dependencies, then builds TemplateEditViewModel by
 * passing all eleven values through in the same order the constructor receives them. Requests for
 * any class this factory cannot supply end in an IllegalArgumentException.
 */
package app.templates.edit;

import app.data.FieldsRepository;
import app.data.MessageRepository;
import app.data.ScheduledMessageRepository;
import app.work.store.DeleteSchedulesUseCase;
import app.work.store.SendMessageUseCase;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class EditTemplateViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final int templateId;
    /**
     * messageId and scheduleId are nullable here and are forwarded to the view model unchanged.
     */
    public final Integer messageId;
    public final boolean isReply;
    public final Integer scheduleId;
    public final FieldsRepository templateRepository;
    public final MessageRepository messageRepository;
    /**
     * Holds the ScheduledMessageRepository. The next three fields hold the send-message use case,
     * the delete-schedules use case and the get-message use case, whatever their names suggest.
     */
    public final ScheduledMessageRepository sessionRepository;
    public final SendMessageUseCase contactRepository;
    public final DeleteSchedulesUseCase settingsRepository;
    public final GetMessageUseCase currencyProvider;
    public final int userId;

    public EditTemplateViewModelFactory(int templateId, Integer messageId, boolean isReply, Integer scheduleId, FieldsRepository fieldsRepository, MessageRepository messageRepository, ScheduledMessageRepository scheduledMessageRepository, SendMessageUseCase sendMessageUseCase, DeleteSchedulesUseCase deleteSchedulesUseCase, GetMessageUseCase sharedHelper, int userId) {
        this.templateId = templateId;
        this.messageId = messageId;
        this.isReply = isReply;
        this.scheduleId = scheduleId;
        this.templateRepository = fieldsRepository;
        this.messageRepository = messageRepository;
        this.sessionRepository = scheduledMessageRepository;
        this.contactRepository = sendMessageUseCase;
        this.settingsRepository = deleteSchedulesUseCase;
        this.currencyProvider = sharedHelper;
        this.userId = userId;
    }

    @Override // androidx.lifecycle.ViewModelProvider.NewInstanceFactory
    public final ViewModel create(Class modelClass) {
        // The check passes when the requested class is TemplateEditViewModel or one of its
        // supertypes, such as ViewModel itself.
        if (modelClass.isAssignableFrom(TemplateEditViewModel.class)) {
            // Each call builds a new view model, and every instance shares the same dependency
            // objects held by this factory.
            return new TemplateEditViewModel(this.templateId, this.messageId, this.isReply, this.scheduleId, this.templateRepository, this.messageRepository, this.sessionRepository, this.contactRepository, this.settingsRepository, this.currencyProvider, this.userId);
        }
        // Any other requested class ends here.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
