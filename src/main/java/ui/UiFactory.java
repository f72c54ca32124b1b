/*
 * Creates the scene2d actors the screens show and adds each to the group given, all through the
 * private place step, which sets bounds, a centre origin, scale, visibility, touchability and name
 * in that order before adding. Textures come from the AssetLoader passed in, which loads a path on
 * first use and returns that same texture afterwards, so many images of one path share it. The
 * image variants build on the named addImage and then add a tint, a tag or a rotation. The label
 * variants measure their text first, so the height they place is the text's preferred height at
 * the given width.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.menu.Piece;
import assets.AssetLoader;

/**
 * Builds the actors the screens show and adds them to a group. Every actor takes x, y, width and
 * height, then a scale about its centre, visibility, touchability and, where given, a name that
 * tells hits apart. Text is centred in a box `width` wide that starts at x.
 */
public final class UiFactory {

    /**
     * The scale is set on the font's data, so it carries over to every label later drawn with this
     * font object.
     */
    public static BitmapFont loadFont(String path, float scale) {
        BitmapFont font = new BitmapFont(Gdx.files.internal(path));
        font.getData().setScale(scale);
        return font;
    }

    public static Image addImage(Group group, String path, float x, float y, float width, float height, float scale,
            boolean visible, Touchable touchable, AssetLoader assets) {
        // Passes a null name, so this image can never be found by a lookup by name.
        return addImage(group, path, x, y, width, height, scale, visible, touchable, null, assets);
    }

    public static Image addImage(Group group, String path, float x, float y, float width, float height, float scale,
            boolean visible, Touchable touchable, String name, AssetLoader assets) {
        // One scale serves both axes; addScaledImage is the way to stretch x and y apart.
        return place(group, new Image(assets.getTexture(path)), x, y, width, height, scale, scale, visible, touchable, name);
    }

    public static Image addTintedImage(Group group, String path, Color color, float x, float y, float width, float height,
            float scale, boolean visible, Touchable touchable, String name, AssetLoader assets) {
        Image image = addImage(group, path, x, y, width, height, scale, visible, touchable, name, assets);
        // The colour is set after placing and tints the texture when drawn; Color.WHITE leaves the
        // art unchanged.
        image.setColor(color);
        return image;
    }

    public static Image addScaledImage(Group group, String path, float x, float y, float width, float height, float scaleX,
            float scaleY, boolean visible, Touchable touchable, AssetLoader assets) {
        return place(group, new Image(assets.getTexture(path)), x, y, width, height, scaleX, scaleY, visible, touchable, null);
    }

    /**
     * The tag goes in the user object, where a lookup by name and index finds it.
     */
    public static Image addTaggedImage(Group group, String path, float x, float y, float width, float height, float scale,
            boolean visible, Touchable touchable, AssetLoader assets, String name, Integer tag) {
        Image image = addImage(group, path, x, y, width, height, scale, visible, touchable, name, assets);
        image.setUserObject(tag);
        return image;
    }

    /**
     * A board line from the cell at row and col, turned by rotation degrees about its centre.
     */
    public static Image addLine(Group group, String path, int row, int col, float rotation, float x, float y, float width,
            float height, float scale, boolean visible, Touchable touchable, AssetLoader assets) {
        Image line = addImage(group, path, x, y, width, height, scale, visible, touchable, assets);
        // The origin is already the centre, set in place, so the line turns about its middle
        // rather than its bottom-left corner.
        line.setRotation(rotation);
        return line;
    }

    public static Piece addPiece(Group group, String path, int row, int col, int value, int owner, float x, float y,
            float width, float height, float scale, boolean visible, Touchable touchable, AssetLoader assets, Color color) {
        Piece piece = place(group, new Piece(assets.getTexture(path), row, col, value, owner), x, y, width, height, scale,
                scale, visible, touchable, null);
        piece.setColor(color);
        return piece;
    }

    public static Label addLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width,
            boolean visible, Touchable touchable, boolean wrap, int align) {
        // The label is measured before placing, and the height it measured goes to place with
        // scale 1, so the box fits every line of wrapped text.
        Label label = label(text, font, color, width, wrap, align);
        return place(group, label, x, y, width, label.getHeight(), 1, 1, visible, touchable, null);
    }

    public static Label addLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width,
            float scale, boolean visible, Touchable touchable) {
        Label label = addLabel(group, text, font, color, x, y, width, visible, touchable, false, Align.center);
        // Changing the font scale changes the preferred height but not the height already set, so
        // the height is read again; without this the box would keep its scale-1 height while the
        // text grows.
        label.setFontScale(scale);
        label.setHeight(label.getPrefHeight());
        return label;
    }

    /**
     * The caption is centred on (x + width / 2, y). Its container scales with the bar it names.
     */
    public static Container<Label> addLabelContainer(Group group, String text, BitmapFont font, Color color, float x,
            float y, float width, boolean visible, Touchable touchable, boolean wrap, int align, String name) {
        Container<Label> container = new Container<Label>(label(text, font, color, width, wrap, align));
        // Without transform a Group draws its children unscaled, so scaling the container would
        // leave the caption at its old size.
        container.setTransform(true);
        return place(group, container, x, y, width, 0, 1, 1, visible, touchable, name);
    }

    private static Label label(String text, BitmapFont font, Color color, float width, boolean wrap, int align) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setWrap(wrap);
        label.setAlignment(align);
        // Width is set before getPrefHeight because with wrap on the preferred height depends on
        // the width: a wider box gives fewer lines and a shorter label.
        label.setWidth(width);
        label.setHeight(label.getPrefHeight());
        return label;
    }

    private static <T extends Actor> T place(Group group, T actor, float x, float y, float width, float height,
            float scaleX, float scaleY, boolean visible, Touchable touchable, String name) {
        // setOrigin(Align.center) works the origin out from the current width and height, so it
        // must follow setBounds; done earlier, the origin would sit at the corner and scale would
        // grow from the bottom left.
        actor.setBounds(x, y, width, height);
        actor.setOrigin(Align.center);
        actor.setScale(scaleX, scaleY);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        actor.setName(name);
        // Added last, so the actor joins the group with all its settings in place and is drawn
        // above the group's earlier children.
        group.addActor(actor);
        return actor;
    }
}
