// Stand-in for the data view schema's source node types that an override turns a node into.
package com.spss.adv.schema.jaxb;

public enum SourceNodeType
{
    NODE_TYPE_ANALYTIC_SERVER
}
