package motion;

import com.badlogic.gdx.math.Interpolation;

/**
 * The easings the screens move their panels and pieces with.
 */
public final class Interpolations {
    public static final Interpolation slide = Interpolation.pow3Out;
    public static final Interpolation pieceMove = Interpolation.smooth;
    public static final Interpolation popup = Interpolation.swingOut;
}
