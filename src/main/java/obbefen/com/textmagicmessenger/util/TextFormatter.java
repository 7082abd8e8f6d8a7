package obbefen.com.textmagicmessenger.util;

public class TextFormatter {
}
