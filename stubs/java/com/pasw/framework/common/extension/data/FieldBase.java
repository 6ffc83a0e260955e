// Stand-in for the workbench's field description, as a plug-in fills it in.
package com.pasw.framework.common.extension.data;

import com.pasw.framework.common.data.Field;
import com.pasw.framework.common.data.Geo;
import com.pasw.framework.common.data.MeasurementType;
import com.pasw.framework.common.data.RoleType;
import com.pasw.framework.common.data.StorageType;
import com.pasw.framework.common.data.StructureType;

public class FieldBase implements Field
{
    private String fieldName;
    private String fieldLabel;
    private StorageType storageType;
    private MeasurementType measurementType;
    private RoleType roleType;
    private Geo geo;
    private StructureType structureType;
    private int depth;

    @Override
    public String getFieldName() { return fieldName; }

    public void setFieldName(String fieldName) { this.fieldName = fieldName; }

    public String getFieldLabel() { return fieldLabel; }

    public void setFieldLabel(String fieldLabel) { this.fieldLabel = fieldLabel; }

    public StorageType getStorageType() { return storageType; }

    public void setStorageType(StorageType storageType) { this.storageType = storageType; }

    public MeasurementType getMeasurementType() { return measurementType; }

    public void setMeasurementType(MeasurementType measurementType) { this.measurementType = measurementType; }

    public RoleType getRoleType() { return roleType; }

    public void setRoleType(RoleType roleType) { this.roleType = roleType; }

    public Geo getGeo() { return geo; }

    public void setGeo(Geo geo) { this.geo = geo; }

    public StructureType getStructureType() { return structureType; }

    public void setStructureType(StructureType structureType) { this.structureType = structureType; }

    public int getDepth() { return depth; }

    public void setDepth(int depth) { this.depth = depth; }

    @Override
    public String toString()
    {
        return fieldName + " (" + storageType + ", " + measurementType
                + (structureType != null ? ", " + structureType + " depth " + depth : "")
                + (geo != null ? ", " + geo.getGeometryType() + " wkid " + geo.getWkid() : "") + ")";
    }
}
