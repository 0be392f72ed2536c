/* Stand-in for JPush's JPushMessage: the result of a tag operation that the push service hands to
 * the app's JPushMessageReceiver. Serializable so it travels as an intent extra. */
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Set;

public class JPushMessage implements Serializable {
    private final int errorCode;
    private final Set<String> tags;
    private final String checkTag;
    private final boolean tagCheckStateResult;

    public JPushMessage(int errorCode, Set<String> tags, String checkTag, boolean tagCheckStateResult) {
        this.errorCode = errorCode;
        this.tags = tags;
        this.checkTag = checkTag;
        this.tagCheckStateResult = tagCheckStateResult;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }

    public Set<String> getTags() {
        return tags;
    }

    /** The tag whose bind state was checked; null for set/delete operations. */
    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }
}
