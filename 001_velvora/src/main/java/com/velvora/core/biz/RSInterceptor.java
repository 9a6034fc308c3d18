/*
 * Collects Hibernate change data onto each BaseEntity and then triggers configured processing and
 * logging. onSave records non-null property values in InsertSet. onFlushDirty records each changed
 * property with its old and new text in UpdateSet. onDelete records the property values in
 * DeleteSet and posts the event at once, while saved and updated entities are posted from
 * postFlush. Every entity passed in is cast to BaseEntity.
 */
package com.velvora.core.biz;

import com.velvora.core.util.StringUtil;
import com.velvora.database.entity.BaseEntity;

import java.io.Serializable;
import java.util.Iterator;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

public class RSInterceptor extends EmptyInterceptor{
	String Entitys="";
	/**
	 * Counts flushes seen by this interceptor instance; postFlush uses it.
	 */
	int iCount = 0;
	
	public RSInterceptor(String sEntitys){
		Entitys=sEntitys;
	}
    public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types){		
		BaseEntity baseEntity=(BaseEntity)entity;	
		for(int i=0; i<propertyNames.length ; i++){
			if(state[i] != null){
				String[] aInsert={propertyNames[i],StringUtil.getNotNullString(state[i])};
				baseEntity.DeleteSet.add(aInsert);
			}
		}
		postEvent(baseEntity);
    }
    
    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState, String[] propertyNames, Type[] types){
    	BaseEntity baseEntity=(BaseEntity)entity;
    	for(int i=0; i<propertyNames.length ; i++){
			// Values are compared through getNotNullString, so two values are treated as changed
			// only when their string forms differ.
			if(!(StringUtil.getNotNullString(previousState[i]).equals(StringUtil.getNotNullString(currentState[i])))){
				String[] aUpdate={propertyNames[i],StringUtil.getNotNullString(previousState[i]),StringUtil.getNotNullString(currentState[i])};
				baseEntity.UpdateSet.add(aUpdate);
			}
		}
		// Returning false tells Hibernate that the entity state was not modified here.
		return false;
    }
    
    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types){
		BaseEntity baseEntity=(BaseEntity)entity;
		for(int i=0; i<propertyNames.length ; i++){
			if(state[i] != null){
				String[] aInsert={propertyNames[i],StringUtil.getNotNullString(state[i])};
				baseEntity.InsertSet.add(aInsert);
			}
		}
		return false;
    }
    
    public void postFlush(Iterator iterator){  
    	iCount++;
    	// Entities are posted only on the first flush; later flushes through the same instance
    	// post nothing.
    	if(iCount==1){
	    	for(;iterator.hasNext();){
						postEvent((BaseEntity)iterator.next());  		
	    	}
	    	return;
    	}
    }
    
	/**
	 * Runs the configured handling for the entity through RSCONFIG.exeEntity, then writes its log
	 * with Entitys. An exception is printed and not rethrown, so the flush carries on.
	 */
	public void postEvent(BaseEntity entity){
		try{
			RSCONFIG.exeEntity(entity); 
			entity.addLog(Entitys);
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
}
