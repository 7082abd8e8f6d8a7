package obbefen.com.textmagicmessenger.interfaces;

/**
 * Both methods return arrays of title parts rather than a single title; implementers decide what
 * each index holds.
 */
public interface IToolBarTitleInfo {

    /**
     * This information is stored in the active action bar.
     *
     * @return In all those fragments where this interface will be implemented have to contain
     * field view type: CharSequence to display title.
     */
    CharSequence[] getDefaultTitleInfo();


    /**
     * Here special logic for the fragment title should be implemented.
     *
     * @return In all those fragments where this interface will be implemented
     * have to contain field view type: CharSequence to display title.
     */
    CharSequence[] getCurrentTitleInfo();
}
