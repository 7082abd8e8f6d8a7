/*
 * Holds the page index a new HomeUiState starts on, which is 0.
 */
package app.home;

public abstract class HomeConstants {

    public static final int DEFAULT_PAGE = 0;
}
