<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ taglib prefix="h" uri="/chances-commons-tags" %>
<html><body>
<h:panel title="fruit.edit" closeable="true"><s:fielderror/></h:panel>
<form action="save.action" method="post">
<input type="hidden" name="fruitId" value="${fruit.id}"/>
<p>Name <input name="fruit.name" value="${fruit.name}"/>
<a href="#" onclick="var x=new XMLHttpRequest();x.open('GET','check.action?name='+encodeURIComponent(this.previousElementSibling.value),false);x.send();this.textContent=x.responseText;return false;">check</a></p>
<p>Kind <h:enumList code="kinds" var="kinds"/><h:combobox name="fruit.kind" list="${kinds}" value="${fruit.kind}"/></p>
<h:enumList code="owners" var="owners"/>
<p>Owner <h:dropdiv name="fruit.owner" key="${fruit.owner}" value="${fruit.owner}" title="pick an owner">
<s:iterator value="#attr.owners"><a href="#" onclick="var i=this.parentNode.parentNode.getElementsByTagName('input');i[0].value=i[1].value='<s:property value="value"/>';this.parentNode.style.display='none';return false;"><s:property value="label"/></a><br/></s:iterator>
</h:dropdiv></p>
<p>Amount <input name="fruit.amount" value="${fruit.amount}"/> Picked on <h:calendar name="fruit.created" id="created" readonly="false"/></p>
<h:hqlEnumList hql="from Fruit where amount > ? and name like ? order by name" labelField="name" valueField="id" var="bigger">
  <h:hqlEnumParam type="integer" value="${empty fruit.amount ? 0 : fruit.amount}"/><h:hqlEnumParam type="string" value="%"/>
</h:hqlEnumList>
<p>Fruits with more: <h:combobox name="compare" list="${bigger}"/></p>
<input type="submit" value="Save"/>
</form>
</body></html>
