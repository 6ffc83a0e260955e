// Stand-in for the workbench's context handed to a peer when it is initialised.
package com.pasw.framework.common.extension;

public interface ExtensionObjectContext
{
}
