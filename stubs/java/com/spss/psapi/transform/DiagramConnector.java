// Stand-in for the server API's connector of a sub-diagram: its input or its output.
package com.spss.psapi.transform;

public class DiagramConnector extends Processor
{
    public DiagramConnector(String id)
    {
        super(id, "connector");
    }
}
