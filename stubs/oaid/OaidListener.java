// Plain stand-in for the OAID service: the answer to OaidHelper.init.
package oaid;

public interface OaidListener {
    default void onOaidResult(String oaid, Exception exception) {
    }
}
