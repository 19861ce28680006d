package com.briroto.android.core;

import com.briroto.android.api.Badge;

/**
 * One linked account of the user (a social network or another service), as the server's account
 * list gives it: id, type, display name (label), account name (title) and profile link (detail).
 */
final class AccountInfo implements InternalPin
{
    public AccountInfo()
    {
        type = 0;
        color = 0;
        group = 0;
        flag = 0;
    }

    public final String getId() { return id; }

    public final void setId(String id) { this.id = id; }

    @Override
    public final String getLabel() { return label; }

    @Override
    public final int getType() { return type; }

    @Override
    public final int getColor() { return color; }

    @Override
    public final String getTitle() { return title; }

    @Override
    public final String getSubtitle() { return subtitle; }

    @Override
    public final String getDetail() { return detail; }

    @Override
    public final int getIndex() { return group; }

    /**
     * Linked accounts belong to no badge.
     */
    @Override
    public final Badge getOwner() { return null; }

    @Override
    public final void setColor(int color) { this.color = color; }

    @Override
    public final void setLabel(String label) { this.label = label; }

    @Override
    public final void setType(int type) { this.type = type; }

    @Override
    public final void setTitle(String title) { this.title = title; }

    @Override
    public final void setGroup(int group) { this.group = group; }

    @Override
    public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    @Override
    public final void setDetail(String detail) { this.detail = detail; }

    public final void setFlag(int flag) { this.flag = flag; }

    /**
     * Copies every field of model into this record.
     */
    @Override
    public final void setPin(InternalPin model)
    {
        label = model.getLabel();
        type = model.getType();
        color = model.getColor();
        title = model.getTitle();
        subtitle = model.getSubtitle();
        detail = model.getDetail();
        group = model.getIndex();
    }

    /**
     * Takes the latest values of a received record of the same account; the id stays.
     */
    public final void merge(AccountInfo info)
    {
        setPin(info);
        flag = info.flag;
    }

    private String id;
    private String label;
    private int type;
    private int color;
    private String title;
    private String subtitle;
    private String detail;
    private int group;
    private int flag;
}
