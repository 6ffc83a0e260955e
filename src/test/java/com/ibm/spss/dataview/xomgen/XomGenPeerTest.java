/*
 * Checks the output model of the xomgen node for a three-field input. By default the node appends
 * a field named XOM. With aggregation on, only the key fields and the trimmed XOM field remain,
 * and the XOM field is typeless.
 */
package com.ibm.spss.dataview.xomgen;

import static com.ibm.spss.dataview.Nodes.list;
import static com.ibm.spss.dataview.Nodes.names;
import static com.ibm.spss.dataview.Nodes.newSession;
import static com.ibm.spss.dataview.Nodes.node;
import static com.ibm.spss.dataview.Nodes.set;
import static org.junit.Assert.assertEquals;

import com.pasw.core.extension.feature.FeatureImpl;
import com.pasw.framework.common.data.DataModel;
import com.pasw.framework.common.data.Field;
import com.pasw.framework.common.data.MeasurementType;
import com.pasw.framework.common.extension.data.FieldBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XomGenPeerTest
{
    /**
     * Each field carries only a name; no storage or measurement is set.
     */
    private static DataModel input(String... names)
    {
        List<Field> fields = new ArrayList<Field>();
        for (String name : names)
        {
            FieldBase field = new FieldBase();
            field.setFieldName(name);
            fields.add(field);
        }
        return new DataModel(fields);
    }

    @Test
    public void addsTheTrimmedXomFieldAndKeepsOnlyKeysWhenAggregating() throws Exception
    {
        FeatureImpl node = node("xomgen", newSession());
        DataModel in = input("id", "name", "score");
        assertEquals(list("id", "name", "score", "XOM"), names(node.getOutputDataModel(in, node.getProperties()).getFields()));

        set(node, "xomgen.xomFieldName", " xom ");
        set(node, "xomgen.aggregateByKey", true);
        set(node, "xomgen.aggregateKeyFields", list("id"));
        // The name " xom " is trimmed, and aggregating by the key id drops name and score.
        List<Field> fields = node.getOutputDataModel(in, node.getProperties()).getFields();
        assertEquals(list("id", "xom"), names(fields));
        assertEquals(MeasurementType.typeless, ((FieldBase)fields.get(1)).getMeasurementType());

        set(node, "xomgen.xomFieldName", "  ");
        set(node, "xomgen.aggregateKeyFields", null);
        // A blank name and no key fields give an empty output: no XOM field is added for a name
        // that trims to empty, and aggregation keeps no keys.
        assertEquals(list(), names(node.getOutputDataModel(in, node.getProperties()).getFields()));
    }
}
