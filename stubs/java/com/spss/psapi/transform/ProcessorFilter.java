// Stand-in for the server API's processor filter.
package com.spss.psapi.transform;

public interface ProcessorFilter
{
    boolean accept(Processor processor);
}
