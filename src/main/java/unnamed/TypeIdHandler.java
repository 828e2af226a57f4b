/*
 * Abstract handler that builds TypeId descriptors for a value and writes them around it through
 * writeTypePrefix and writeTypeSuffix. createTypePrefix chooses the descriptor's inclusion from
 * getInclusion(). The WithId and WithType variants build the same descriptor and then set id or
 * forValueType on it.
 */
package unnamed;

public abstract class TypeIdHandler {

   public abstract TypeIdHandler withDefaultImpl(PropertyRef property);

   public abstract String getPropertyName();

   public abstract TypeInfo.Placement getInclusion();

   /**
    * EXISTING_PROPERTY maps to PAYLOAD_PROPERTY, EXTERNAL_PROPERTY to PARENT_PROPERTY, and
    * PROPERTY to METADATA_PROPERTY, each recording getPropertyName() as asProperty. The two
    * wrapper placements keep their own names and leave asProperty unset.
    */
   public TypeId createTypePrefix(Object currentValue, TokenType coreType) {
      TypeId typeIdDef = new TypeId(currentValue, coreType);
      switch (this.getInclusion()) {
         case EXISTING_PROPERTY:
            typeIdDef.inclusion = ((TypeId.Inclusion)null).PAYLOAD_PROPERTY;
            typeIdDef.asProperty = this.getPropertyName();
            return typeIdDef;
         case EXTERNAL_PROPERTY:
            typeIdDef.inclusion = ((TypeId.Inclusion)null).PARENT_PROPERTY;
            typeIdDef.asProperty = this.getPropertyName();
            return typeIdDef;
         case PROPERTY:
            typeIdDef.inclusion = ((TypeId.Inclusion)null).METADATA_PROPERTY;
            typeIdDef.asProperty = this.getPropertyName();
            return typeIdDef;
         case WRAPPER_ARRAY:
            typeIdDef.inclusion = ((TypeId.Inclusion)null).WRAPPER_ARRAY;
            return typeIdDef;
         case WRAPPER_OBJECT:
            typeIdDef.inclusion = ((TypeId.Inclusion)null).WRAPPER_OBJECT;
            return typeIdDef;
         default:
            // Any other placement is passed to Checks.unreachable.
            Checks.unreachable();
            return typeIdDef;
      }
   }

   public TypeId createTypePrefixWithId(Object currentValue, TokenType coreType, Object id) {
      TypeId typeIdDef = this.createTypePrefix(currentValue, coreType);
      typeIdDef.id = id;
      return typeIdDef;
   }

   public TypeId createTypePrefixWithType(Object currentValue, Class valueType, TokenType coreType) {
      TypeId typeIdDef = this.createTypePrefix(currentValue, coreType);
      typeIdDef.forValueType = valueType;
      return typeIdDef;
   }

   public abstract TypeId writeTypePrefix(JsonOutput gen, TypeId idMetadata);

   public abstract TypeId writeTypeSuffix(JsonOutput gen, TypeId idMetadata);
}
