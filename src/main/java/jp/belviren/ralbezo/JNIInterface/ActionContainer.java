package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Per-action detail of a ReplyAction. Each action that reports more than a status has its own
 * subclass.
 */
public abstract class ActionContainer implements Serializable {
}
