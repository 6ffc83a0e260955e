// Stand-in for the workbench's dialog event: a control's value changed; the data is its property.
package com.pasw.framework.ui.swing;

public class SwingUIEvent
{
    public enum EventType
    {
        controlValueChanged
    }

    private final EventType eventType;
    private final Object eventData;

    public SwingUIEvent(EventType eventType, Object eventData)
    {
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public EventType getEventType()
    {
        return eventType;
    }

    public Object getEventData()
    {
        return eventData;
    }
}
