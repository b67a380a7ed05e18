package cn.syrivo.tickets.bean;

import java.io.Serializable;

/** A cinema feature (hall type) of the feature menu; the menu copies its list by serializing. */
public class Special implements Serializable {
    private String id;
    private String name;
    /**
     * The menu copies by serializing, so each copy has its own selected flags and changing them
     * leaves the original list untouched.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
