package actions;

/**
 * What runs once the permissions a control asked for are granted.
 */
public abstract class ClickAction {

    /**
     * Subclasses put the control's real work here, run after the grant.
     */
    public abstract void onGranted();
}
