package app.databinding.chat;

import android.view.View;

/**
 * The taps on a message row's text: a tap replays as a click of the row, a long press as a long
 * click of the row (ChatItemClickable / ChatItemLongClickable of the row binding).
 */
final class ChatItemListeners {
    private ChatItemListeners() {
    }
}

interface ChatItemClickable {
    void onItemClick();
}

interface ChatItemLongClickable {
    boolean onItemLongClick();
}

final class ChatItemClickHandler implements View.OnClickListener {
    private final ChatItemClickable target;

    ChatItemClickHandler(ChatItemClickable target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onItemClick();
    }
}

final class ChatItemLongClickHandler implements View.OnLongClickListener {
    private final ChatItemLongClickable target;

    ChatItemLongClickHandler(ChatItemLongClickable target) {
        this.target = target;
    }

    @Override
    public boolean onLongClick(View view) {
        return target.onItemLongClick();
    }
}

/** A message body that hands its taps to the row (LinkedTextBinding). */
interface ChatScreenHolder {
}

interface ClickHandler {
    void handleClick();
}

interface LongClickHandler {
    boolean handleLongClick();
}

final class ClickForwarder implements View.OnClickListener {
    private final ClickHandler target;

    ClickForwarder(ClickHandler target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.handleClick();
    }
}

final class LongClickForwarder implements View.OnLongClickListener {
    private final LongClickHandler target;

    LongClickForwarder(LongClickHandler target) {
        this.target = target;
    }

    @Override
    public boolean onLongClick(View view) {
        return target.handleLongClick();
    }
}
