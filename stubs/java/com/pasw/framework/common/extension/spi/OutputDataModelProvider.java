// Stand-in for the workbench's interface of peers that give a node's output fields.
package com.pasw.framework.common.extension.spi;

import com.pasw.framework.common.core.Properties;
import com.pasw.framework.common.data.DataModel;
import com.pasw.framework.common.extension.data.DataModelOperation;

import java.util.List;

public interface OutputDataModelProvider
{
    List<DataModelOperation> getDataModelOperations(DataModel in, Properties properties) throws PaswDataModelException;
}
