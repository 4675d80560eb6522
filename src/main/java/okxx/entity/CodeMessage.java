/*
 * Pairs an integer code with a message text in one mutable holder object.
 */
package okxx.entity;

public class CodeMessage {

    public int code;

    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
