/*
 * Holds one skin color entry: a default color plus optional colors for view states such as
 * pressed, checked or hovered. onlyDefaultColor is set by the full constructor when every state
 * color is null or empty, and always by the name-and-default constructor. A default-only entry
 * must hold a literal "#" color. resolveColor relies on this when it returns defaultColor for a
 * named entry found in SkinCache. toJson writes either the short field set or the full one,
 * depending on that flag.
 */
package skincolor;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.exception.SkinCompatException;

public final class SkinColorState {

    public final boolean onlyDefaultColor;

    /**
     * Set only by the two-argument constructor; the full constructor leaves it null, so toJson
     * then omits colorName.
     */
    public String name;
    public String windowFocusedColor;
    public String selectedColor;
    public String focusedColor;
    public String enabledColor;
    public String pressedColor;
    public String checkedColor;
    public String activatedColor;
    public String acceleratedColor;
    public String hoveredColor;
    public String dragCanAcceptColor;
    public String dragHoveredColor;
    public final String defaultColor;

    public SkinColorState(String colorWindowFocused, String colorSelected, String colorFocused, String colorEnabled,
                   String colorPressed, String colorChecked, String colorActivated, String colorAccelerated,
                   String colorHovered, String colorDragCanAccept, String colorDragHovered, String colorDefault) {
        this.windowFocusedColor = colorWindowFocused;
        this.selectedColor = colorSelected;
        this.focusedColor = colorFocused;
        this.enabledColor = colorEnabled;
        this.pressedColor = colorPressed;
        this.checkedColor = colorChecked;
        this.activatedColor = colorActivated;
        this.acceleratedColor = colorAccelerated;
        this.hoveredColor = colorHovered;
        this.dragCanAcceptColor = colorDragCanAccept;
        this.dragHoveredColor = colorDragHovered;
        this.defaultColor = colorDefault;
        this.onlyDefaultColor = TextUtils.isEmpty(colorWindowFocused) &&
                TextUtils.isEmpty(colorSelected) &&
                TextUtils.isEmpty(colorFocused) &&
                TextUtils.isEmpty(colorEnabled) &&
                TextUtils.isEmpty(colorPressed) &&
                TextUtils.isEmpty(colorChecked) &&
                TextUtils.isEmpty(colorActivated) &&
                TextUtils.isEmpty(colorAccelerated) &&
                TextUtils.isEmpty(colorHovered) &&
                TextUtils.isEmpty(colorDragCanAccept) &&
                TextUtils.isEmpty(colorDragHovered);

        // A default not starting with "#" is a reference to another color, which is allowed only
        // when some state color is set. For example, all states empty with default "colorPrimary"
        // throws, while default "#FF0000" passes.
        if (onlyDefaultColor && !colorDefault.startsWith("#")) {
            throw new SkinCompatException("Default color cannot be a reference, when only default color is available!");
        }
    }

    public SkinColorState(String colorName, String colorDefault) {
        this.name = colorName;
        this.defaultColor = colorDefault;
        this.onlyDefaultColor = true;

        if (!colorDefault.startsWith("#")) {
            throw new SkinCompatException("Default color cannot be a reference, when only default color is available!");
        }

    }

    /**
     * Null or empty is invalid, and any string without "#" passes as a name. A "#" value must be 7
     * or 9 characters long, as in "#RRGGBB" or "#AARRGGBB". For example, "#FFF" (length 4) returns
     * false.
     */
    public static boolean isValidColor(String color) {
        return (!TextUtils.isEmpty(color) &&
                (!color.startsWith("#") ||
                        color.length() == 7 || color.length() == 9
                )
        );
    }

    /**
     * A "#" literal is returned unchanged. A name is looked up in SkinCache, and its default is
     * returned only for a default-only entry, whose default the constructors have already checked
     * to be a literal. A missing or state-based entry yields null, and a null colorName throws at
     * startsWith.
     */
    public static String resolveColor(String colorName) {
        if (colorName.startsWith("#")) {
            return colorName;
        }

        SkinColorState cs = (SkinColorState) SkinCache.instance.colors.get(colorName);
        if (cs != null && cs.onlyDefaultColor) {
            return cs.defaultColor;
        } else {
            return null;
        }

    }

    /**
     * JSONObject.putOpt skips null values, so unset state colors and a null name are left out,
     * while onlyDefaultColor is always written.
     */
    public static JSONObject toJson(SkinColorState cs) throws JSONException{
        JSONObject colorObj = new JSONObject();
        if (cs.onlyDefaultColor) {
            colorObj.putOpt("colorName", cs.name)
                    .putOpt("colorDefault", cs.defaultColor)
                    .putOpt("onlyDefaultColor", cs.onlyDefaultColor);

        } else {
            colorObj.putOpt("colorName", cs.name)
                    .putOpt("colorWindowFocused", cs.windowFocusedColor)
                    .putOpt("colorSelected", cs.selectedColor)
                    .putOpt("colorFocused", cs.focusedColor)
                    .putOpt("colorEnabled", cs.enabledColor)
                    .putOpt("colorPressed", cs.pressedColor)
                    .putOpt("colorChecked", cs.checkedColor)
                    .putOpt("colorActivated", cs.activatedColor)
                    .putOpt("colorAccelerated", cs.acceleratedColor)
                    .putOpt("colorHovered", cs.hoveredColor)
                    .putOpt("colorDragCanAccept", cs.dragCanAcceptColor)
                    .putOpt("colorDragHovered", cs.dragHoveredColor)
                    .putOpt("colorDefault", cs.defaultColor)
                    .putOpt("onlyDefaultColor", cs.onlyDefaultColor);
        }

        return colorObj;
    }

}
