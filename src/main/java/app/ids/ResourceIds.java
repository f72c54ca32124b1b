/*
 * Exposes six values read from R.id as public static int fields; they are not final, so any code
 * can reassign them.
 */
package app.ids;

public final class ResourceIds {
    public static int panelId = R.id.panel;
    public static int buttonBarId = R.id.buttonBar;
    public static int iconId = R.id.icon;
    public static int titleId = R.id.title;
    public static int labelId = R.id.label;
    public static int closeId = R.id.close;
}
