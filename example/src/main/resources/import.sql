insert into Fruit (id, name, owner, amount, created, kind) values (101, 'apple', 'ann', 5, '2020-01-10', '1');
insert into Fruit (id, name, owner, amount, created, kind) values (102, 'blackberry', null, 40, '2020-02-10', '2');
insert into Fruit (id, name, owner, amount, created, kind) values (103, 'cherry', 'bob', 9, '2020-03-10', '1');
insert into Fruit (id, name, owner, amount, created, kind) values (104, 'damson', 'ann', 7, '2020-04-10', '1');
