/*
 * Pairs a string key naming the message type with a value of type T; both fields are final.
 */
package app.bridge.message.core;

/*
    message ：传值
* */
abstract public class BaseMessage<T> {
    public final T value;
    public final String key;

    public BaseMessage(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
