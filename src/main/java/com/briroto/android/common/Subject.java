package com.briroto.android.common;

public interface Subject extends Item
{
    ItemList getItems();

    void setItems(ItemList values);

    void setMeasure(Measure measure);

    void addObserver(Observer client);

    /**
     * addValue and removeValue take the common Value, like Observer.
     */
    void addValue(Value value);

    void removeValue(Value value);
}
