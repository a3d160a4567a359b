<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ taglib prefix="h" uri="/chances-commons-tags" %>
<html><body>
<h:panel title="fruit.list"><s:actionmessage/>
<form action="list.action">Name <input name="name" value="${name}"/> <input type="submit" value="Search"/></form></h:panel>
<h:grid items="${fruits}" column="3" var="f">
  <a href="edit.action?fruitId=${f.id}">${f.name}</a>: <h:enumLookup code="kinds" value="${f.kind}"/>,
  owner <h:enumLookup code="owners" value="${f.owner}"/>, ${h:toInteger(f.amount) * 2} halves
</h:grid>
<p>Page ${pageBean.currentPage}, ${pageBean.integerRecordCount} fruits:
<a href="list.action?ec_p=${pageBean.currentPage - 1}&amp;name=${name}">previous</a>
<a href="list.action?ec_p=${pageBean.currentPage + 1}&amp;name=${name}">next</a></p>
<p>Saved events heard: ${fruitListener.saved}. <a href="edit.action">New fruit</a> <a href="tree.action">Tree</a></p>
<h:entityDataSource entity="example.model.Fruit" var="ds" scope="request" condition="amount > 0">
  <h:entityQueryParam name="amount" attribute="amount" type="java.lang.Integer" expr="=" value="${param.amount}"/>
  <h:entityQueryParam name="created" attribute="created" type="java.util.Date" value="2020-01-10"/>
</h:entityDataSource>
<p>Query declared by tags: ${requestScope.ds.beanClass.simpleName} ${requestScope.ds.aliasName} where ${requestScope.ds.condition},
<s:iterator value="#request.ds.params"><s:property value="name"/>=<s:property value="value"/> </s:iterator></p>
</body></html>
