/*
 * Holds one smiley entry whose identity is its type plus its emoji text.
 */
package com.letv.core.bean;

/**
 * One emoji or colour-font entry of the comment smilies.
 */
public class EmojiBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_EMOJI = 0;
    public static final int TYPE_COLOR_FONT = 1;

    public String id;
    public String emoji;
    public String pic;
    public int type;
    public int colorFontWeight;

    /**
     * Ignores id, pic and weight: two entries with the same type and emoji text are equal even
     * with different ids, and two null emoji texts of one type are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmojiBean)) return false;
        EmojiBean other = (EmojiBean) o;
        return type == other.type && (emoji == null ? other.emoji == null : emoji.equals(other.emoji));
    }

    /**
     * Uses the same two fields as equals, so equal entries always share a hash.
     */
    @Override
    public int hashCode() {
        return 31 * type + (emoji == null ? 0 : emoji.hashCode());
    }
}
