package jp.belviren.ralbezo.JNIInterface;

import java.lang.reflect.Field;

public class ReplyAction {
	public enum ActionStatus {
    	ActionSuccessful(0),
    	ActionErrSystemBusy(1),
    	ActionErrInvalidparam(2),
    	ActionErrResourceFull(3),
    	ActionSuccessfulInvalidMode(4),			// Attention: Success but currently invalid mode
		ActionErrFirmwareOnlineUpdate(5),		// Update only by online
    	ActionErrFirmwareCheckNewVersion(6),		//Error version check at update beginning
		ActionErrGenerationUnmatch(7),			// 互換性なしバージョン違い
		ActionErrSettingsUpdate(8),
		// Replies of the moving service (settings restore) actions
		ActionSettingChanged(9),				// restored, and the device changed its mode
		ActionNeed5gMacWarning(10),			// restored, but the 5 GHz settings could not be applied
		ActionNeedConfirmCancelBridge(11) ;	// bridge mode must be confirmed before restoring
		
    	private int value;
    	private ActionStatus(int aValue) {
    		this.value = aValue;
    	}
    	public Integer toInteger() { 
    		return this.value;
    	}
    	
    	/**
    	 * Returns null, not an exception, for an id outside 0..11 or a null id. Callers must handle
    	 * the null.
    	 */
    	public static ActionStatus valueOf(Integer id) {
    		for (ActionStatus ev : ActionStatus.values()) {
    			// equals compares the boxed values. == between two Integers compares references
    			// and matches only within the small cached range.
    			if (ev.toInteger().equals(id)) {
    				return ev;
    			}
    		}
    		return null;
    	}
    }
	
	private int replyid;
	private int actionid;
	/**
	 * The value is in seconds and stays 0 until setInterval is called.
	 */
	private int interval = 0;
	private ReplyAction.ActionStatus replyActionStatus; 
	private ActionContainer replyActionContainer; 
	
	public int getActionid() {
		return actionid;
	}
	
	public int getInterval() {
		return this.interval;
	}

	public ActionContainer getReplyActionContainer() {
		return replyActionContainer;
	}

	public ReplyAction.ActionStatus getReplyActionStatus() {
		return replyActionStatus;
	}

	public int getReplyid() {
		return replyid;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}
	
	public void setInterval(int sec) {
		this.interval = sec;
	}

	public void setReplyActionContainer(ActionContainer replyActionContainer) {
		this.replyActionContainer = replyActionContainer;
	}
	
	/**
	 * Takes the raw int code. An unknown code leaves replyActionStatus null.
	 */
	public void setReplyActionStatus(int replyActionStatus) {
		this.replyActionStatus = ActionStatus.valueOf(replyActionStatus);
	}

	public void setReplyid(int replyid) {
		this.replyid = replyid;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("Class: "+this.getClass().getCanonicalName()+"\n");
		for ( Field f : this.getClass().getDeclaredFields() ) {
			try {
				f.setAccessible(true);
				Object obj = f.get(this);
				sb.append(f.getName()+" = "+obj+"\n");
			} catch (IllegalAccessException e) {
				sb.append(f.getName()+" = access denied\n");
			}
		}
		
		return sb.toString();
	}

}
