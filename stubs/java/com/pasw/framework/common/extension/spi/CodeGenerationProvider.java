// Stand-in for the workbench's interface of peers that generate a node's server stream.
package com.pasw.framework.common.extension.spi;

public interface CodeGenerationProvider
{
    boolean generate(Object code);
}
