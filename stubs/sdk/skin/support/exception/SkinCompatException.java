/*
 * Stand-in for skin-support's SkinCompatException, not the real library: the error skin-support
 * throws for a skin definition it can't use.
 */
package skin.support.exception;

public class SkinCompatException extends RuntimeException {

    public SkinCompatException(String message) {
        super(message);
    }
}
