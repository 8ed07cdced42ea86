/*
 * Turns a JSON object with a "resourceType" text field and an "idMap" object into a
 * ResourceIdContainer. The whole value is read as a tree and the type is resolved first. The type
 * then decides which identifier fields must appear inside idMap, and each one is copied as text
 * into a new map. A missing top-level field, a missing required identifier or an unhandled type
 * raises JsonMappingException.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.msg.model;

import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceIdKey;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.base.ResourceType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * ResourceIDContainerのデシリアライザ
 *
 */
class ResourceIdContainerDeserializer extends JsonDeserializer<ResourceIdContainer>{

		  @Override
			public ResourceIdContainer deserialize(JsonParser jsonParser,
					DeserializationContext deserializationContext)
							throws IOException, JsonParseException {
			  
			  // Reading the full tree lets the type be looked up before the identifier fields,
			  // whatever their order in the input.
			  JsonNode node = jsonParser.readValueAsTree();
			  
			  ResourceType type = getResourceType(node);
			  // Every handled type adds at least one entry, so the map passed on satisfies the
			  // container's non-empty check.
			  Map<ResourceIdKey, String> ids = handleIds(type, getIdsNode(node));
			  return new ResourceIdContainer(type, ids);
		  }

			private JsonNode getIdsNode(JsonNode node)
					throws JsonMappingException {
			  String fieldName = "idMap";
				JsonNode idMapNode = node.get(fieldName);
			  if (idMapNode == null) {
			    throw new JsonMappingException("Unexpected JSON format");
			  }
			  return idMapNode;
		  }

			private ResourceType getResourceType(JsonNode node) throws JsonMappingException {
			  String resourceTypeFieldName = "resourceType";
			  JsonNode typeNode = node.get(resourceTypeFieldName);
			  if (typeNode == null) {
			    throw new JsonMappingException("Unexpected JSON format");
			  }
			  String typeStr = typeNode.asText();
			  // The text must match an enum constant name exactly; otherwise valueOf throws
			  // IllegalArgumentException rather than JsonMappingException.
			  return ResourceType.valueOf(typeStr);
		  }
			
			private Map<ResourceIdKey, String> handleIds(ResourceType type, JsonNode node)
					throws JsonMappingException {
			  Map<ResourceIdKey, String> ids = new HashMap<ResourceIdKey, String>();
				// Child resources also require the identifiers of their parents; for example LUN
				// needs PORT_ID, HOSTGROUP_ID and LUN_ID, giving three entries, and any extra
				// fields in idMap are ignored.
				switch (type) {
	      case LDEV:
	        ids.put(ResourceIdKey.LDEV_ID, getIdFieldValue(node, ResourceIdKey.LDEV_ID));
	        break;
	      case PORT:
	        ids.put(ResourceIdKey.PORT_ID, getIdFieldValue(node, ResourceIdKey.PORT_ID));
	        break;
	      case HOSTGROUP:
	        ids.put(ResourceIdKey.PORT_ID, getIdFieldValue(node, ResourceIdKey.PORT_ID));
	        ids.put(ResourceIdKey.HOSTGROUP_ID, getIdFieldValue(node, ResourceIdKey.HOSTGROUP_ID));
	        break;
	      case POOL:
	        ids.put(ResourceIdKey.POOL_ID, getIdFieldValue(node, ResourceIdKey.POOL_ID));
	        break;
	      case PG:
          ids.put(ResourceIdKey.PG_ID, getIdFieldValue(node, ResourceIdKey.PG_ID));
          break;
	      case HOST_WWN:
	        ids.put(ResourceIdKey.PORT_ID, getIdFieldValue(node, ResourceIdKey.PORT_ID));
	        ids.put(ResourceIdKey.HOSTGROUP_ID, getIdFieldValue(node, ResourceIdKey.HOSTGROUP_ID));
	        ids.put(ResourceIdKey.HOST_WWN_ID, getIdFieldValue(node, ResourceIdKey.HOST_WWN_ID));
	        break;
	      case HOST_ISCSINAME:
	        ids.put(ResourceIdKey.PORT_ID, getIdFieldValue(node, ResourceIdKey.PORT_ID));
	        ids.put(ResourceIdKey.HOSTGROUP_ID, getIdFieldValue(node, ResourceIdKey.HOSTGROUP_ID));
	        ids.put(ResourceIdKey.HOST_ISCSINAME_ID, 
	            getIdFieldValue(node, ResourceIdKey.HOST_ISCSINAME_ID));
	        break;
	      case LUN:
	        ids.put(ResourceIdKey.PORT_ID, getIdFieldValue(node, ResourceIdKey.PORT_ID));
	        ids.put(ResourceIdKey.HOSTGROUP_ID, getIdFieldValue(node, ResourceIdKey.HOSTGROUP_ID));
	        ids.put(ResourceIdKey.LUN_ID, getIdFieldValue(node, ResourceIdKey.LUN_ID));
	        break;
	      // Any resource type without a case here is rejected.
	      default:
	        throw new JsonMappingException("Resource ID invalid");
	      }
				return ids;
		  }

			private String getIdFieldValue(JsonNode node, ResourceIdKey key)
					throws JsonMappingException {
		    // The JSON field name is whatever key.toString returns, so input field names must
		    // match it exactly.
		    JsonNode idField = node.get(key.toString());
		    if (idField == null) {
          throw new JsonMappingException("Expected field: \""
		          + key.toString() + "\" missing");
		    }
		    // asText converts non-text values such as numbers to their text form.
		    return idField.asText();
		  }
}
