/*
 * Wraps a list of Delegate entities as a list of DelegateDto, one per entity, in the same order.
 */
package edu.harvard.catalyst.cbmi.shrineSP.dto;

import edu.harvard.catalyst.cbmi.shrineSP.entity.Delegate;

import java.util.List;
import java.util.stream.Collectors;

/* 
 * Response for finders of lists of delegates 
 *  
 */
public class DelegateListDto {
	private final List<DelegateDto> delegateDtoList;
	  
	public DelegateListDto(List<Delegate> delegateList) {
		 // An empty input list gives an empty list.
		 delegateDtoList = delegateList.stream()
				 			     .map(d -> new DelegateDto(d))
				                 .collect(Collectors.toList());
	}
}
