package obbefen.com.textmagicmessenger.interfaces;

/**
 * Implemented by screens that may consume the back press themselves.
 */
public interface IBackKeyCodeCallback {

    /**
    * Event: Back button pressed
    *
    * @return true if custom action was executed - otherwise default (false)
    * */
    boolean onBackClicked();


}
